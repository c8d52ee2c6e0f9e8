/*
 * A bottom-sheet date picker whose range runs from the start of 1900 through today, opening on
 * today. The constructor sets the same bottom-anchored, full-width, non-cancelable window.
 * onCreate builds a DatePicker, embeds its view, and has the wheel callbacks keep the cached text
 * fields in step with each scroll. On confirm, year, month and day are read back from the picker
 * into one string of the form year年month月day日 and passed to the listener.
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
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.util.ConvertUtils;

import com.syvilix.evaluationtool.R;

import java.util.Calendar;

public class DateSelectorDialog extends Dialog {
    private OnSelectedLitener onSelectedLitener;
    private Activity context;
    private View view;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * These cached fields start at the current date when the dialog object is built.
     * Calendar.MONTH is zero-based, hence the +1, so January becomes "1". curString joins the
     * parts with the 年, 月 and 日 suffixes.
     */
    private String curYear = Calendar.getInstance().get(Calendar.YEAR) + "";
    private String curMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    private String curDay = Calendar.getInstance().get(Calendar.DATE) + "";
    private String curString = "" + curYear + "年" + curMonth + "月" + curDay + "日";

    public DateSelectorDialog(Activity context, OnSelectedLitener onSelectedLitener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onSelectedLitener = onSelectedLitener;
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
        DatePicker picker = new DatePicker(context);
        picker.setWeightEnable(false);
        picker.setTopPadding(15);
        picker.setRangeStart(1900, 1, 1);//开始时间
        // Today is read again here, when onCreate runs, and serves both as the latest selectable
        // date and as the initial selection, so no future date can be picked.
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DATE);
        picker.setRangeEnd(year, month, day);//结束时间
        picker.setSelectedItem(year, month, day);
        LineConfig lineConfig = new LineConfig();
        lineConfig.setColor(Color.parseColor("#F0F0F0"));
        lineConfig.setAlpha(100);
        lineConfig.setThick(ConvertUtils.toPx(context, 2));
        picker.setLineConfig(lineConfig);
        picker.setTextSize(18);
        picker.setSelectedTextColor(0xFF335FFF);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setCanLoop(false);
        picker.setCanLinkage(true);
        // Each callback takes the changed part from the wheel's text and the other two parts from
        // the picker's current selection, then rebuilds curString so it matches the latest scroll.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String yearText) {
                curYear = yearText;
                curString = yearText + "年" + picker.getSelectedMonth() + "月" + picker.getSelectedDay() + "日";
            }
            @Override
            public void onMonthWheeled(int index, String monthText) {
                curMonth = monthText;
                curString = "" + picker.getSelectedYear() + "年" + curMonth + "月" + picker.getSelectedDay() + "日";
            }
            @Override
            public void onDayWheeled(int index, String dayText) {
                curDay = dayText;
                curString = "" + picker.getSelectedYear() + "年" + picker.getSelectedMonth() + "月" + curDay + "日";
            }
        });

        ViewGroup content = view.findViewById(R.id.wheelview_container);
        content.addView(picker.getContentView());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without notifying the listener.
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is rebuilt from the picker's getters, not from the cached fields.
                // Confirm therefore reports what the picker shows even if no wheel callback has
                // fired, for example when today is accepted unchanged.
                curString = "" + picker.getSelectedYear() + "年" + picker.getSelectedMonth() + "月" + picker.getSelectedDay() + "日";
                onSelectedLitener.onSelected(curString);
                dismiss();
            }
        });
        setContentView(view);
    }

    public interface OnSelectedLitener{
        void onSelected(String str);
    }
}
