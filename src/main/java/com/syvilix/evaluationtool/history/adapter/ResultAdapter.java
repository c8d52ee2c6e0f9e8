/*
 * Lists an order's results for each tune: each row shows the item's name followed by a colon, and
 * a fixed comment text chosen from the item's numeric result. The adapter has no callbacks and
 * shows the list exactly as it is given.
 */
package com.syvilix.evaluationtool.history.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.history.entity.OrderDetailEntity;

import java.util.List;

public class ResultAdapter  extends BaseQuickAdapter<OrderDetailEntity.TuneListBean, BaseViewHolder> {

    public ResultAdapter(int layoutResId, List<OrderDetailEntity.TuneListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailEntity.TuneListBean item) {
             // The colon is appended by string concatenation, so a null name is shown as "null:".
             helper.setText(R.id.tv_name,item.getName()+":");
             // Only ratings 1 to 4 are mapped. Any other value empties tv_commen, so a recycled row
             // keeps no earlier rating.
             switch (item.getResult()){
                 case 1://1:好 2:较好 3:尚可 4:差
                     helper.setText(R.id.tv_commen,"好");
                     break;
                 case 2:
                     helper.setText(R.id.tv_commen,"较好");
                     break;
                 case 3:
                     helper.setText(R.id.tv_commen,"尚可");
                     break;
                 case 4:
                     helper.setText(R.id.tv_commen,"差");
                     break;
                 default:
                     helper.setText(R.id.tv_commen,"");
             }
    }
}
