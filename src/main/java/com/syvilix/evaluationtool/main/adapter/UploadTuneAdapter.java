/*
 * Shows each tune's upload state in a row: a failure icon and label when the tune's error flag is
 * 1, otherwise a progress bar plus a text label that depends on the progress value. No listener is
 * involved; a row changes only when the adapter rebinds it after the tune's progress or error
 * field changes.
 */
package com.syvilix.evaluationtool.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.main.entity.TunesEntity;

import java.util.List;

public class UploadTuneAdapter extends BaseQuickAdapter<TunesEntity, BaseViewHolder> {

    public UploadTuneAdapter(int layoutResId, List<TunesEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TunesEntity item) {
        helper.setText(R.id.tv_tune, item.getName());
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        TextView tvProgress = helper.getView(R.id.tv_progress);

        ImageView view = helper.getView(R.id.iv_erro);
        // Only the value 1 counts as failed; any other value takes the progress branch, and the
        // bar is set from getProgress as it is.
        if (item.getErro() == 1){
            view.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_progress, "失败");
            progressBar.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(item.getProgress());
        }


        // Runs after the error branch, whose "失败" label stays in view. Otherwise progress 0 hides
        // the label, and progress 40, for example, shows the in-progress label followed by "40%".
        if (item.getErro() == 1){
            tvProgress.setVisibility(View.VISIBLE);
        }else if (item.getProgress() == 0){

            tvProgress.setVisibility(View.GONE);
        }else {
            tvProgress.setVisibility(View.VISIBLE);
            // Exactly 100 shows the completed label; every other non-zero value shows the percent
            // text.
            if ( item.getProgress() == 100){
                helper.setText(R.id.tv_progress, "上传完成");
            }else {
                helper.setText(R.id.tv_progress, "上传中" + item.getProgress() + "%");
            }

        }

    }
}
