/*
 * Downloads one URL into a local file with a single shared OkHttp client. Progress and the
 * finished file are handed to a listener on the main thread. The request is enqueued and runs on
 * OkHttp's own thread. The body is streamed to disk in 8 KB chunks, and each UI callback is posted
 * back through the activity. Any failure goes through fail, which logs the error, deletes the
 * partial file and shows a toast; the listener is not called in that case.
 */
package com.syvilix.evaluationtool.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseOkGoUtils {
    /**
     * One client for all downloads, so its connection pool and threads are shared instead of
     * created per call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads url into dir/name on OkHttp's thread, with the user's token. A relative dir is
     * taken under the app's external files folder. Progress (0-100, each step once, only when the
     * size is known) and the finished file reach the listener on the main thread; a failure
     * removes the partial file and shows a toast.
     */
    public static void downloadFile(final Activity activity, String url, String dir, String name, final DownListener listener) {
        File folder = new File(dir);
        // A relative dir is resolved under the app's external files folder. When that folder is
        // unavailable (getExternalFilesDir returns null), the internal files folder is used
        // instead.
        if (!folder.isAbsolute()) {
            File base = activity.getExternalFilesDir(null);
            folder = new File(base != null ? base : activity.getFilesDir(), dir);
        }
        final File file = new File(folder, name);
        Request.Builder builder = new Request.Builder().url(url);
        // The Authorization header is sent only when a token is stored. A signed-out user
        // downloads without one.
        if (!TextUtils.isEmpty(UserUtils.getUserToken())) {
            builder.header("Authorization", UserUtils.getUserToken());
        }
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // every listener and toast call below is posted with runOnUiThread.
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(activity, file, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status becomes an IOException, so it takes the same path as a
                    // network error and leaves no half-written file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length. Then total > 0 fails,
                    // and no progress is ever reported; only success or failure follows.
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Integer percent, reported only when it changes. For example, with
                            // total 200000, after 8192 bytes the value is 819200 / 200000 = 4. A
                            // chunk covering more than 1% skips the values in between.
                            if (total > 0 && (int) (done * 100 / total) != lastProgress) {
                                lastProgress = (int) (done * 100 / total);
                                // A final copy is needed because lastProgress keeps changing while
                                // the posted Runnable runs later.
                                final int progress = lastProgress;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Posted only after the inner try has closed both streams, so the listener
                    // always receives a complete file.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceeded(file);
                        }
                    });
                } catch (IOException e) {
                    // Catches failures from the status check, mkdirs, reading and writing alike,
                    // so every IOException ends in the same cleanup.
                    fail(activity, file, e);
                }
            }
        });
    }

    /**
     * Deletes whatever part of the file was written, so a failed download never looks finished.
     * The listener is told nothing; the user sees only the toast.
     */
    private static void fail(final Activity activity, File file, Exception e) {
        Log.e("download", "failed: " + file, e);
        file.delete();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
