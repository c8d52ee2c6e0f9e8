/*
 * Wraps a Compressor to run two fixed ffmpeg command lines, one overlaying a logo image on a video
 * and one trimming a clip. The constructor starts loading the binary, but its callbacks are empty,
 * so no load result is kept here. Command results reach the caller only through the
 * CompressListener it passes.
 */
package com.syvilix.evaluationtool.utils;

import android.app.Activity;

import com.syvilix.evaluationtool.camera.videocompress.CompressListener;
import com.syvilix.evaluationtool.camera.videocompress.Compressor;
import com.syvilix.evaluationtool.camera.videocompress.InitListener;

public class VideoUtils {
    private Compressor mCompressor;
    public VideoUtils(Activity activity){
        mCompressor=new Compressor(activity);
        loadFFMpegBinary();
    }
    /**
     * 加载ffmpeg
     */
    private void loadFFMpegBinary() {
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail(String reason) {
            }
        });
    }
    /**
     * 给视频添加水印
     */
    public void makeVideo(final String logo, final String input, final String output, final CompressListener listener) {
        // The logo is scaled to 160x80 and placed at x = (main_w-overlay_w)/12 and y =
        // main_h-overlay_h-20; for a 1280x720 video that gives x ≈ 93 and y = 720-80-20 = 620.
        String cmds="-y -i "+input+" -i "+logo+" -filter_complex [1:v]scale=160:80[s];[0:v][s]overlay=(main_w-overlay_w)/12:(main_h-overlay_h)-20 -y "+output;
        mCompressor.execCommand(cmds, listener);
    }
    public void cutVideo(final String input,final String output,final String seconds, final CompressListener listener) {
        // Streams are copied without re-encoding, and the clip starts 30 seconds in and lasts
        // seconds, so "10" keeps 0:30 to 0:40.
        String cmds="-y -ss 00:00:30 -t "+seconds+" -i "+input+" -vcodec copy -acodec copy "+output;
        mCompressor.execCommand(cmds, listener);
    }
}
