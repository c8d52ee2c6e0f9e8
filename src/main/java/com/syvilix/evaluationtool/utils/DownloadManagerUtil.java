/*
 * Queues downloads of files typed as Excel spreadsheets with the system DownloadManager. download
 * builds a request for a timestamp-named file, opens the system downloads screen, registers a
 * DownloadBroadcast bound to that file and only then enqueues, returning the id that
 * clearCurrentTask can later cancel. downloadToAppFiles enqueues a similar request into the app's
 * external files directory and opens nothing. The inner receiver reacts to a completion broadcast
 * by launching a viewer for the file it was created with.
 */
package com.syvilix.evaluationtool.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;

public class DownloadManagerUtil {
    /**
     * Must be an Activity for download to work, because that method casts it.
     */
    private Context mContext;
    /**
     * Holds only the receiver registered by the latest download call; each call replaces the
     * reference with a new receiver.
     */
    DownloadBroadcast mDownloadBroadcast;


    public DownloadManagerUtil(Context context){
        this.mContext=context;
    }
    /**
     * Returns the DownloadManager id of the queued request; title and desc are shown in the
     * download notification.
     */
    public long download(String url, String title,
                         String desc) {
        //创建下载任务
        DownloadManager downloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);



        // 7.0以上版本重置VmPolicy，允许使用file://路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        { StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with no detect calls yields a policy that checks nothing, and it replaces
            // any VM policy for the whole process, not just this download.
            StrictMode.setVmPolicy(builder.build());
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)//7.0
        {
            // These Request setters exist only from API 24, hence the guard; false lets the
            // download run without the device being idle or charging.
            request.setRequiresDeviceIdle(false); request.setRequiresCharging(false);
        }
        // The MIME type is fixed to Excel whatever the URL actually serves, and the receiver opens
        // the file with the same type.
        request.setMimeType("application/vnd.ms-excel");
        //在通知栏中显示，下载完成后仍显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置下载路径
        String name=System.currentTimeMillis()+".xls";
        // The name comes from the millisecond clock, so two calls within the same millisecond
        // target the same file.
        File file = new File("mnt/sdcard/"+name);
        request.setDestinationUri(Uri.fromFile(file));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
        }
        // The cast throws ClassCastException for a non-Activity context; the null check below only
        // covers a null context.
        Activity context =(Activity) mContext;
        if (context != null) {
            context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        }

        // Opens the file when a download completes (DownloadManager broadcasts from its own process).
        mDownloadBroadcast = new DownloadBroadcast(file);
        // Registration happens before the enqueue at the end, so a completion cannot be broadcast
        // before a receiver is listening.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime receiver must be declared exported or not; exported lets
            // the broadcast from the download service's process reach it.
            mContext.registerReceiver(mDownloadBroadcast, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mDownloadBroadcast, filter);
        }
        //将下载任务加入下载队列，否则不会进行下载
        return  downloadManager.enqueue(request);

    }

    //清除已下载的内容
    public void clearCurrentTask(long currentTaskId) {
        // currentTaskId is expected to be the id returned by download.
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // Removing cancels the download if still running and deletes any downloaded file; an
            // IllegalArgumentException is only printed, so the caller gets no failure signal.
            manager.remove(currentTaskId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载到外部存储路径
     * @param url 下载链接
     */
    public void downloadToAppFiles(String url) {
        // Millisecond timestamp name, so calls in the same millisecond share a file name.
        String fileName = System.currentTimeMillis()+".xls";
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setMimeType("application/vnd.ms-excel");
        // This File points at the same path the request resolves to below and is used only to
        // delete a leftover file before enqueuing.
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            file.delete();
        }

        // The destination resolves to getExternalFilesDir(DIRECTORY_DOWNLOADS)/fileName.
        request.setDestinationInExternalFilesDir(mContext,
                Environment.DIRECTORY_DOWNLOADS, fileName);

        // The enqueue id is not returned, so this download cannot be passed to clearCurrentTask
        // and no receiver opens it.
        downloadManager.enqueue(request);
    }
    /**
     * 用于接受下载完成的广播，完成后打开文件
     */
    private class DownloadBroadcast extends BroadcastReceiver {
        /**
         * Fixed at construction; it is the file opened on completion.
         */
        private final File mFile;

        public DownloadBroadcast(File file) {
            mFile=file;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The download id in the intent is not compared, so a completion broadcast for any
            // download opens mFile.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                //打开
                //7.0以上系统通过FileProvider提供文件
                Intent open = new Intent(Intent.ACTION_VIEW);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Greater than M means API 24 or later, where file URIs handed to other apps are
                // rejected, so a content URI is used instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match a FileProvider declared in the manifest;
                    // getUriForFile throws IllegalArgumentException for a path outside its
                    // configured roots, and this call sits outside the try, so the exception
                    // leaves onReceive.
                    Uri uriForFile = FileProvider.getUriForFile(context, "com.syvilix.evaluationtool.provider", mFile);
                    open.setDataAndType(uriForFile, "application/vnd.ms-excel");
                } else {
                    open.setDataAndType(Uri.fromFile(mFile), "application/vnd.ms-excel");
                }

                try {
                    // Uses the outer context, not the receiver's; NEW_TASK lets the start succeed
                    // from a non-Activity context, and failures such as having no viewer app are
                    // only printed.
                    mContext.startActivity(open);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
