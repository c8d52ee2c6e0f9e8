// Stand-in for the shared part of AndroidPicker's wheel pickers (cn.addapp.pickers, not served by any
// registry): settings for text, lines, loop and layout, and a row of wheels over android.widget.NumberPicker
// that getContentView() hands to the caller to place in its own dialog.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.ConvertUtils;

public abstract class WheelPicker {
    protected final Activity activity;
    private boolean weightEnable;
    private boolean lineVisible = true;
    private LineConfig lineConfig = new LineConfig();
    private int textSize = 16;
    private int selectedTextColor = 0xFF000000;
    private int unSelectedTextColor = 0xFF999999;
    private boolean canLoop = true;
    private int topPadding;
    private LinearLayout contentView;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Wheels share the width equally when on, else each takes its own width. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
    }

    /** Whether a wheel runs on from its last item to its first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** In dp, above the wheels. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** The wheels, made on the first call with the settings made so far. */
    public View getContentView() {
        if (contentView == null) {
            contentView = new LinearLayout(activity);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(0, ConvertUtils.toPx(activity, topPadding), 0, 0);
            for (Wheel wheel : makeWheels()) {
                contentView.addView(wheel, weightEnable
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return contentView;
    }

    protected abstract Wheel[] makeWheels();

    /**
     * One wheel of text items. Unlike a plain NumberPicker, setValue tells the value listener as a
     * turn by hand does, so code (and tests) can turn the wheel.
     */
    protected class Wheel extends NumberPicker {
        private final Paint linePaint = new Paint();
        private OnValueChangeListener listener;

        protected Wheel() {
            super(activity);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            lineConfig.applyTo(linePaint);
            if (Build.VERSION.SDK_INT >= 29) {
                setSelectionDividerHeight(0);
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        getResources().getDisplayMetrics()));
                setTextColor(unSelectedTextColor);
            }
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof EditText) {
                    ((EditText) getChildAt(i)).setTextColor(selectedTextColor);
                }
            }
        }

        /** Replaces the items and selects one without telling the listener. */
        protected void setItems(String[] items, int index) {
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(items.length - 1);
            setDisplayedValues(items);
            super.setValue(index);
            setWrapSelectorWheel(canLoop);
        }

        protected String getItem() {
            return getDisplayedValues()[getValue()];
        }

        @Override
        public void setOnValueChangedListener(OnValueChangeListener listener) {
            super.setOnValueChangedListener(listener);
            this.listener = listener;
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (listener != null && getValue() != old) {
                listener.onValueChange(this, old, getValue());
            }
        }

        /** A NumberPicker shows three rows; the lines frame the middle one. */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (lineVisible) {
                int third = getHeight() / 3;
                canvas.drawLine(0, third, getWidth(), third, linePaint);
                canvas.drawLine(0, 2 * third, getWidth(), 2 * third, linePaint);
            }
        }
    }
}
