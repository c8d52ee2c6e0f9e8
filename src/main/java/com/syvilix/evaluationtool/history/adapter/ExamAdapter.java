/*
 * Shows each tune from a GroupEntity list as a rounded thumbnail and reports taps on the row to an
 * OnTapListener. ImageUtil decodes the thumbnail into a Bitmap from the item's picture path.
 * ImageLoaderUtil then draws it with a corner radius of 4 dp, converted to pixels.
 */
package com.syvilix.evaluationtool.history.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.TheApplication;
import com.syvilix.evaluationtool.main.entity.GroupEntity;
import com.syvilix.evaluationtool.utils.DeviceUtils;
import com.syvilix.evaluationtool.utils.ImageLoaderUtil;
import com.syvilix.evaluationtool.utils.ImageUtil;

import java.util.List;

public class ExamAdapter extends BaseQuickAdapter<GroupEntity.TuneListBean,BaseViewHolder> {
    private   OnTapListener onTapListener;

    public ExamAdapter(int layoutResId, List<GroupEntity.TuneListBean> data, OnTapListener onTapListener) {
        super(layoutResId, data);
        this.onTapListener=onTapListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupEntity.TuneListBean item) {
      ImageView tuneView=helper.getView(R.id.iv_tune);
        // The decode runs inside convert, on the thread that binds the row, each time a row is
        // bound, recycled rows included; 480 is passed as both size arguments.
        Bitmap tuneBitmap= ImageUtil.getImageBitmap(item.getPicPath(),480.0f,480.0f);
        // dip2px turns the 4 dp radius into pixels for the device's screen density.
        ImageLoaderUtil.getInstance().loadRoundImage(TheApplication.getInstance(), tuneBitmap, tuneView, DeviceUtils.dip2px(TheApplication.getInstance(),4.0f));

        RelativeLayout relativeLayout=helper.getView(R.id.li_child);
        // The whole row, not only the image, forwards the tapped item.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                      onTapListener.onPaly(item);
            }
        });
    }
    /**
     * Supplied by the caller to act on a tapped tune; the adapter hands over the item unchanged.
     */
    public interface OnTapListener{
        void onPaly(GroupEntity.TuneListBean tuneBean);
    }
}
