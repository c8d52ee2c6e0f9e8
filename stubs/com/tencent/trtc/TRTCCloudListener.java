// Stand-in for Tencent TRTC's event listener (com.tencent.trtc.TRTCCloudListener; the served SDK
// runs only on a device): the room events the app overrides; an event it does not override is
// ignored.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    /** result > 0: milliseconds it took to enter the room; < 0: the error code. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
    }
}
