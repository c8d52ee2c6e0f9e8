/*
 * Runs an ffmpeg executable from the app's private files folder as a child process, on a new
 * thread for each command. loadBinary, or execCommand when that was not called, looks up the path
 * and caches it in a field both share. Each output line is posted as progress, and then the whole
 * output goes to success on exit code 0 or to failure otherwise. A missing binary or any exception
 * also ends in failure, and results travel through a main-looper Handler.
 */
package com.syvilix.evaluationtool.camera.videocompress;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg executable in the app's files folder.
 * Every callback arrives on the main thread.
 */
public class Compressor {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String binary;

    public Compressor(Activity activity) {
        this.activity = activity;
    }

    public void loadBinary(final InitListener listener) {
        binary = findBinary();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (binary != null) {
                    listener.onLoadSuccess();
                } else {
                    listener.onLoadFail("ffmpeg not found");
                }
            }
        });
    }

    private String findBinary() {
        File file = new File(activity.getFilesDir(), "ffmpeg");
        // Null unless the path is a regular, executable file, and both callers read null as not
        // found.
        return file.isFile() && file.canExecute() ? file.getAbsolutePath() : null;
    }

    /**
     * Runs ffmpeg on a worker thread with cmd's space-separated arguments.
     */
    public void execCommand(final String cmd, final CompressListener listener) {
        // Looked up again so that execCommand works without an earlier loadBinary, or after the
        // file has appeared.
        if (binary == null) {
            binary = findBinary();
        }
        if (binary == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExecFail("ffmpeg not found");
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> command = new ArrayList<>();
                command.add(binary);
                // Arguments are split on runs of whitespace, so "-i in.mp4 out.mp4" gives three
                // and no argument can contain a space.
                command.addAll(Arrays.asList(cmd.trim().split("\\s+")));
                final StringBuilder output = new StringBuilder();
                int code;
                try {
                    // Merging stderr into stdout lets one reader drain both, so the process cannot
                    // stall on a full error pipe.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        // A final copy is needed because the posted Runnable runs after the loop
                        // has moved on to the next line.
                        final String message = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecProgress(message);
                            }
                        });
                    }
                    code = process.waitFor();
                } catch (Exception e) {
                    output.append(e);
                    // A start or read failure counts as a failed run, with the exception text at
                    // the end of the output.
                    code = -1;
                }
                final boolean success = code == 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onExecSuccess(output.toString());
                        } else {
                            listener.onExecFail(output.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
