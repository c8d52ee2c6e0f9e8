// Stand-in for Tencent TRTC's engine (com.tencent.trtc.TRTCCloud; the served SDK's native code
// runs only on a device): keeps the preview, camera, audio and room state, and answers
// enterRoom / exitRoom through the listener on the main thread as the live service would.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Context context;
    private TRTCCloudListener listener;
    private int localViewFillMode;
    private TXCloudVideoView previewView;
    private boolean frontCamera;
    private boolean localAudio;
    private TRTCCloudDef.TRTCVideoEncParam encParam;
    private TRTCCloudDef.TRTCParams roomParams;
    private int scene;

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setLocalViewFillMode(int mode) {
        localViewFillMode = mode;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        previewView = view;
    }

    public void stopLocalPreview() {
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encParam = param;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    /** Joins the room; the listener hears onEnterRoom with the milliseconds it took. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomParams = params;
        this.scene = scene;
        final long start = SystemClock.elapsedRealtime();
        final TRTCCloudListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
                }
            }
        });
    }

    /** Leaves the room entered last (if any) and stops local audio; the listener hears onExitRoom(0). */
    public void exitRoom() {
        if (roomParams == null) {
            return;
        }
        roomParams = null;
        localAudio = false;
        final TRTCCloudListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onExitRoom(0);
                }
            }
        });
    }

    /** Releases the given instance; the next sharedInstance call makes a fresh one. */
    public void destroySubCloud(TRTCCloud cloud) {
        synchronized (TRTCCloud.class) {
            if (sInstance == cloud) {
                sInstance = null;
            }
        }
        cloud.listener = null;
        cloud.previewView = null;
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
