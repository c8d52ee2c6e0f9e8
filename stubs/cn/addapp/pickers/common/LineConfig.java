// Stand-in for AndroidPicker's LineConfig (cn.addapp.pickers, not served by any registry): the look of the
// lines above and below a wheel's selected row.
package cn.addapp.pickers.common;

import android.graphics.Paint;

public class LineConfig {
    private int color = 0xFFDDDDDD;
    private int alpha = 255;
    private float thick = 1;

    public void setColor(int color) {
        this.color = color;
    }

    /** 0 (clear) to 255 (opaque). */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** In pixels. */
    public void setThick(float thick) {
        this.thick = thick;
    }

    public void applyTo(Paint paint) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(thick);
    }
}
