/*
 * Binds each project record to a row with its name and participation status, each behind a fixed
 * Chinese label, plus one action button whose tap goes to the listener.
 */
package com.syvilix.evaluationtool.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.main.entity.ProjectEntity;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<ProjectEntity.RecordsBean, BaseViewHolder> {
    private OnTapListener onTapListener;

    public ProjectAdapter(int layoutResId, List<ProjectEntity.RecordsBean> data, OnTapListener onTapListener) {
        super(layoutResId, data);
        this.onTapListener = onTapListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectEntity.RecordsBean item) {
        helper.setText(R.id.tv_name ,"名称：" + item.getName());
        helper.setText(R.id.tv_status ,"参加状态：" + item.getStatusStr());
        TextView btnSet = helper.getView(R.id.btn_set);
        // Status 0 labels the button as taking the exam; any other status labels it as viewing.
        // Only the text differs: both cases call onSet with the same record, leaving the listener
        // to branch on status.
        if (item.getStatus() == 0){
            btnSet.setText("进行考试");
        }else {
            btnSet.setText("查看");
        }

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapListener.onSet(item);
            }
        });
    }

    public interface OnTapListener {
        void onSet(ProjectEntity.RecordsBean item);
    }
}
