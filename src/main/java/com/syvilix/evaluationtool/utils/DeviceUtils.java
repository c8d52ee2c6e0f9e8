/*
 * Reads the active network's kind as a 0/1/2 code and converts dp to pixels for the current screen
 * density.
 */
package com.syvilix.evaluationtool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvilix.evaluationtool.TheApplication;

public class DeviceUtils {
    /**
     * 0 no connection, 1 mobile (or another metered kind), 2 Wi-Fi or Ethernet.
     */
    public static int getCurrentNetWork() {
        ConnectivityManager manager = (ConnectivityManager) TheApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is not available it counts as no connection, the same as no active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi or Ethernet falls through to 1.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 2;
        }
        return 1;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.0, so 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
