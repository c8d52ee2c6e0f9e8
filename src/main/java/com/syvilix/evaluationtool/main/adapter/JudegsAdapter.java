/*
 * Binds each judge entry to a row showing its name and account, and forwards a tap on the row's
 * button to the listener with that entry's id.
 */
package com.syvilix.evaluationtool.main.adapter;

import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.main.entity.JudgsEntity;

import java.util.List;

public class JudegsAdapter  extends BaseQuickAdapter<JudgsEntity, BaseViewHolder> {
    private  OnTapListener onTapListener;
    public JudegsAdapter(int layoutResId, List<JudgsEntity> data, OnTapListener onTapListener) {
        super(layoutResId, data);
        this.onTapListener = onTapListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, JudgsEntity item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getAccount());
        Button button = helper.getView(R.id.btn_invalite);
        // A new listener is set on each bind, so a recycled row reports the entry it now shows.
        // The listener passed to the constructor must be non-null, since it is called without a
        // check.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapListener.onInv(item.getId());
            }
        });
    }

    public interface OnTapListener{
        void onInv(String id);
    }
}
