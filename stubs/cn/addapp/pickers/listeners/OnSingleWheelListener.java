// Stand-in for AndroidPicker's OnSingleWheelListener (cn.addapp.pickers, not served by any registry).
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
