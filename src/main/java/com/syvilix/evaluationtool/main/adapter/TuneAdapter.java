/*
 * Binds each tune to a row with its name, a record action, a history section and two play
 * controls. Taps on these are passed back to the listener through onRecord and onPaly, each with
 * the row's tune.
 */
package com.syvilix.evaluationtool.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.main.entity.TunesEntity;

import java.util.List;

public class TuneAdapter extends BaseQuickAdapter<TunesEntity, BaseViewHolder> {

    private OnTapListener onTapListener;

    public TuneAdapter(int layoutResId, List<TunesEntity> data, OnTapListener onTapListener) {
        super(layoutResId, data);
        this.onTapListener = onTapListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TunesEntity item) {

        helper.setText(R.id.tv_tune, item.getName());
        TextView tvLimited = helper.getView(R.id.tv_limited);

        LinearLayout record = helper.getView(R.id.li_record);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapListener.onRecord(item);
            }
        });

        LinearLayout liHis = helper.getView(R.id.li_his);
        // TextUtils.isEmpty treats null and empty alike, so the history section shows only for a
        // tune with a non-empty file name.
        liHis.setVisibility(TextUtils.isEmpty(item.getFileName()) ? View.GONE : View.VISIBLE);

        TextView ivPlay = helper.getView(R.id.iv_play);
        TextView tvPlay = helper.getView(R.id.tv_play);
        // One listener object serves both the play icon and its label, so either tap calls onPaly
        // once with this row's tune.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapListener.onPaly(item);
            }
        };
        tvPlay.setOnClickListener(onClickListener);
        ivPlay.setOnClickListener(onClickListener);

    }

    public interface OnTapListener {
        void onRecord(TunesEntity item);

        void onPaly(TunesEntity item);
    }
}
