package com.syvilix.evaluationtool.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syvilix.evaluationtool.R;

/**
 * A spinner with "加载中…" shown while a request runs. Back closes it; an outside touch does not.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
