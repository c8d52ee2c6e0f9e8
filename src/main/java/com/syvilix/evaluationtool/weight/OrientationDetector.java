/*
 * Stores each angle the platform orientation listener reports and fires a callback with no
 * arguments, so receivers read the angle back through getOrientation(). Events arrive only after
 * the inherited enable() is called.
 */
package com.syvilix.evaluationtool.weight;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {

    /**
     * The last reported angle in degrees, or ORIENTATION_UNKNOWN (-1) when the device lies flat.
     * It is 0 before the first event.
     */
    int Orientation;
    private OrientationChangedListener listener;
    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public OrientationDetector(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        this.Orientation = orientation;
        if (listener!=null) {
            listener.onOrientationChanged();
        }
    }

    public int getOrientation() {
        return Orientation;
    }

    public interface OrientationChangedListener{
        void onOrientationChanged();   //重力感应器的旋转角度改变
    }
}
