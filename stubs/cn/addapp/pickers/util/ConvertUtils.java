// Stand-in for AndroidPicker's ConvertUtils (cn.addapp.pickers, not served by any registry).
package cn.addapp.pickers.util;

import android.content.Context;

public class ConvertUtils {
    /** dp to whole pixels on this device. */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
