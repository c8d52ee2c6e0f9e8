/*
 * Binds each exam record to one list row: eight text views are filled from the record's getters.
 * The exam button's visibility comes from the adapter-wide showBtn flag together with the record's
 * status. The flag is set in the constructor and can be changed later through setShowBtn, while
 * the tap listener is only stored.
 */
package com.syvilix.evaluationtool.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.main.entity.ExamEntity;

import java.util.List;

public class ExamAdapter extends BaseQuickAdapter<ExamEntity.RecordsBean, BaseViewHolder> {
    private OnTapListener onTapListener;
    private boolean showBtn = false;

    /**
     * Only stores the flag; rows already on screen keep their button state until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public ExamAdapter(int layoutResId, List<ExamEntity.RecordsBean> data, OnTapListener onTapListener, boolean showBtn) {
        super(layoutResId, data);
        this.showBtn = showBtn;
        this.onTapListener = onTapListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity.RecordsBean item) {
        helper.setText(R.id.tv_comname, item.getCommitteeName());
        helper.setText(R.id.tv_year, item.getExamName());
        helper.setText(R.id.subject_name, item.getSubjectName());
        helper.setText(R.id.tv_stuname, item.getStudentName());
        helper.setText(R.id.tv_level, item.getLevelName());
        helper.setText(R.id.tv_no, item.getOrderNo());
        helper.setText(R.id.tv_date, item.getCreateDate());
        helper.setText(R.id.tv_status, item.getStatusStr());
        TextView btnExam = helper.getView(R.id.btn_exam);
        // The button shows only when both hold: showBtn is true and status is 0. Any other status,
        // or showBtn false, sets GONE, so a recycled row never keeps a visible button from an
        // earlier record.
        if (showBtn){
            if (item.getStatus() == 0){
                btnExam.setVisibility(View.VISIBLE);
            }else {
                btnExam.setVisibility(View.GONE);
            }

        }else {
            btnExam.setVisibility(View.GONE);
        }
    }

    public interface OnTapListener {
        void onSet(ExamEntity.RecordsBean item);
    }
}
