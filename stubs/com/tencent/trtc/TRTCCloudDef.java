// Stand-in for Tencent TRTC's parameter types (com.tencent.trtc.TRTCCloudDef; the served SDK runs
// only on a device): the room to enter and the video encoder settings.
package com.tencent.trtc;

public class TRTCCloudDef {

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoResolutionMode;
    }
}
