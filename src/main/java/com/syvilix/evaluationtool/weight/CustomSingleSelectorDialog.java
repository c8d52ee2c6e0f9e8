/*
 * A bottom-sheet picker that lets the user scroll one wheel over a string array and confirm a
 * choice. The constructor sets a bottom-anchored, full-width, non-cancelable window. onCreate
 * builds a SinglePicker, adds its view to the selector layout, and tracks the wheel position in
 * curIndex. The confirm button reads curIndex to report both the chosen string and its index.
 */
package com.syvilix.evaluationtool.weight;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.SinglePicker;
import cn.addapp.pickers.util.ConvertUtils;

import com.syvilix.evaluationtool.R;

public class CustomSingleSelectorDialog extends Dialog {
    private OnSelectedLitener onSelectedLitener;
    private Activity context;
    private View view;
    private String[] datas;

    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * Index into datas of the row under the wheel. It stays 0 until the wheel moves, so confirming
     * at once reports the first entry.
     */
    private int curIndex = 0;

    public CustomSingleSelectorDialog(Activity context, String[] datas, OnSelectedLitener onSelectedLitener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onSelectedLitener = onSelectedLitener;
        this.datas = datas;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性。
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_selector, null);
        btnCancel = view.findViewById(R.id.nest_back);
        btnConfirm = view.findViewById(R.id.nest_confirm);
        // The picker serves only as a source of views: its content view goes into this dialog's
        // container, and the dialog's own buttons handle confirm and cancel.
        SinglePicker picker = new SinglePicker<>(context, datas);
        picker.setWeightEnable(true);
        picker.setLineVisible(true);
        LineConfig lineConfig = new LineConfig();
        lineConfig.setColor(Color.parseColor("#F0F0F0"));
        lineConfig.setAlpha(100);
        lineConfig.setThick(ConvertUtils.toPx(context, 2));
        picker.setLineConfig(lineConfig);
        picker.setTextSize(18);
        picker.setSelectedTextColor(0xFF335FFF);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setCanLoop(false);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                // Each scroll overwrites curIndex, so only the last wheeled position counts.
                curIndex = index;
            }
        });
        ViewGroup content = view.findViewById(R.id.wheelview_container);
        content.addView(picker.getContentView());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Cancel dismisses without notifying the listener.
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // For datas {"A","B","C"} with the wheel on the second row, curIndex is 1 and the
                // listener receives ("B", 1). With an empty array, this lookup would throw.
                String str = datas[curIndex];
                onSelectedLitener.onSelected(str,curIndex);
                dismiss();
            }
        });
        setContentView(view);
    }
    public interface OnSelectedLitener{
        void onSelected(String str, int current);
    }
}
