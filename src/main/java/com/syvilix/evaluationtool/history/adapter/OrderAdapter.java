/*
 * Fills each order row from an OrderListEntity: committee name and icon, creation date, title,
 * order number, and a price made by putting a yuan sign in front of the money value. The status
 * text is first set from the entity's own status string. A fixed label chosen from the numeric
 * status code then overwrites it.
 */
package com.syvilix.evaluationtool.history.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.TheApplication;
import com.syvilix.evaluationtool.history.entity.OrderListEntity;
import com.syvilix.evaluationtool.utils.ImageLoaderUtil;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderListEntity, BaseViewHolder> {

    public OrderAdapter(int layoutResId, List<OrderListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListEntity item) {
        helper.setText(R.id.tv_commited,item.getCommitteeName());
        helper.setText(R.id.tv_time,item.getOrderCreateDate());
        ImageView iconView=helper.getView(R.id.iv_icon);
        ImageLoaderUtil.getInstance().loadImage(TheApplication.getInstance(),item.getCommitteeIcon(),iconView);
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_status,item.getStatusStr());
        helper.setText(R.id.tv_no,item.getOrderNo());
        // The money value is joined as Java's string conversion gives it, so a value of 12.5 shows
        // as ￥12.5, with no rounding or fixed decimals.
        helper.setText(R.id.tv_price,"￥"+item.getMoney());
        // Codes that share a label are grouped: 1 and 2 get one label; 3, 7 and 8 another; 4 and 9
        // another. A code outside 0 to 9 matches no case, so the getStatusStr text set above
        // stays, which also replaces any text left from a recycled row.
        switch (item.getStatus()){
            case 0:
                helper.setText(R.id.tv_status,"视频录制");
                break;
            case 1:
            case 2:
                helper.setText(R.id.tv_status,"考试审核");
                break;
            case 3:
            case 7:
            case 8:
                helper.setText(R.id.tv_status,"审核完成");
                break;
            case 4:
            case 9:
                helper.setText(R.id.tv_status,"已关闭");
                break;
            case 5:
                helper.setText(R.id.tv_status,"待支付");
                break;
            case 6:
                helper.setText(R.id.tv_status,"视频上传");
                break;
        }
    }
}
