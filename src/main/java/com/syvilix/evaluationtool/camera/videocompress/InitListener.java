package com.syvilix.evaluationtool.camera.videocompress;

/**
 * Whether Compressor found the ffmpeg executable.
 */
public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String reason);
}
