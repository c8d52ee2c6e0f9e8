// Stand-in for AndroidPicker's SinglePicker (cn.addapp.pickers, not served by any registry): one wheel over
// the given items, shown by their toString().
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> extends WheelPicker {
    private final T[] items;
    private OnSingleWheelListener onSingleWheelListener;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = items;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        this.onSingleWheelListener = listener;
    }

    @Override
    protected Wheel[] makeWheels() {
        final Wheel wheel = new Wheel();
        // A NumberPicker needs one value at least, so no items show as one blank row.
        String[] texts = new String[Math.max(items.length, 1)];
        texts[0] = "";
        for (int i = 0; i < items.length; i++) {
            texts[i] = String.valueOf(items[i]);
        }
        wheel.setItems(texts, 0);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onSingleWheelListener != null && items.length > 0) {
                    onSingleWheelListener.onWheeled(newVal, wheel.getItem());
                }
            }
        });
        return new Wheel[]{wheel};
    }
}
