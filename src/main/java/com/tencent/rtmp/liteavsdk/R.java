package com.tencent.rtmp.liteavsdk;

public final class R {
  private R() {}
  public static final class string {
    /**
     * App名称
     */
    public static final int app_name = 2131820571;

    private string() {}
  }
}
