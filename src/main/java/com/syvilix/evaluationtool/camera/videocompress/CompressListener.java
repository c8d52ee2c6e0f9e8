package com.syvilix.evaluationtool.camera.videocompress;

/**
 * One ffmpeg run: each output line, then success (exit code 0) or failure, with its output.
 */
public interface CompressListener {
    void onExecSuccess(String message);

    void onExecFail(String reason);

    void onExecProgress(String message);
}
