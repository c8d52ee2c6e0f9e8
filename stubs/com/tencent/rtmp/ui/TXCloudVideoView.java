// Stand-in for Tencent LiteAV's video view (com.tencent.rtmp.ui.TXCloudVideoView; the served SDK
// runs only on a device): the frame the local camera preview is shown in, with the margins of
// the SDK's log overlay.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private final float[] logMargin = new float[4];

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
        logMargin[0] = leftMargin;
        logMargin[1] = rightMargin;
        logMargin[2] = topMargin;
        logMargin[3] = bottomMargin;
    }
}
