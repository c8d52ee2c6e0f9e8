/*
 * Checks several utilities against Robolectric shadows. They cover download requests and
 * completion handling, opening and sharing files through the app's content provider, ffmpeg
 * commands run through a script, image loading into views, and the orientation detector's
 * listener. Each test gets a fresh activity. Shared helpers read the download service and the
 * intents that activity started.
 */
package com.syvilix.evaluationtool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.camera.videocompress.CompressListener;
import com.syvilix.evaluationtool.weight.OrientationDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first commit's utilities: downloads, sharing, ffmpeg commands, images, the stored user. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Prefix of the content URIs the app's provider returns; the segment after it names the root,
     * such as external or files.
     */
    private static final String PROVIDER = "content://com.syvilix.evaluationtool.provider/";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIns.isolate();
    }

    @Test
    public void a15_downloadQueuesShowsDownloadsAndOpensTheFileWhenDone() {
        // Points external storage at a relative directory made absolute, so the destination's
        // parent can be compared exactly.
        ShadowEnvironment.setExternalStorageDirectory(new File("mnt/sdcard").getAbsoluteFile().toPath());
        long id = new DownloadManagerUtil(activity).download("http://127.0.0.1:1/export.xls", "导出", "成绩表");
        Uri dest = shadowOf(shadowOf(downloads()).getRequest(id)).getDestination();
        assertEquals(new File("mnt/sdcard").getAbsolutePath(), new File(dest.getPath()).getParent());
        // Queuing the download also opens the system downloads list.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());

        // The completion broadcast should lead to a view intent for the downloaded file; await
        // polls until one has been started.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        StandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is exposed through the provider's external root, keyed by the destination's
        // last path segment, and the viewer is granted read access.
        assertEquals(PROVIDER + "external/" + dest.getLastPathSegment(), open.getData().toString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void downloadToAppFilesSavesByFileNameInTheAppDownloadsAndClearRemovesTheTask() {
        DownloadManagerUtil util = new DownloadManagerUtil(activity);
        // The title, which the test takes as the file name, is a run of digits plus the URL's
        // extension, as the regex checks. The file is saved under the app's external Downloads
        // directory.
        util.downloadToAppFiles("http://127.0.0.1:1/export.xls");
        ShadowDownloadManager dm = shadowOf(downloads());
        DownloadManager.Request request = dm.getRequest(0);
        String name = shadowOf(request).getTitle().toString();
        assertTrue(name, name.matches("\\d+\\.xls"));
        assertEquals(Uri.fromFile(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)),
                shadowOf(request).getDestination());
        // Clearing id 0 removes the only request; clearing 42, an id never queued, must not fail,
        // and the count is 0 after both calls.
        util.clearCurrentTask(0);
        util.clearCurrentTask(42);
        assertEquals(0, dm.getRequestCount());
    }

    @Test
    public void mimeTypeByExtensionAndAnyForAnUnknownOne() {
        FileOpen.openFile(activity, new File(activity.getFilesDir(), "成绩.XLS"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        FileOpen.openFile(activity, new File(activity.getFilesDir(), "成绩.abc"));
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void shareWithAndWithoutAFileAndToWechat() throws IOException {
        File video = new File(activity.getFilesDir(), "v.mp4");
        Files.write(video.toPath(), new byte[]{1});
        // With a path, the chooser's inner intent streams the file through the provider's files
        // root; with null it carries no stream.
        ShareUtils.share(activity, video.getPath());
        assertEquals(PROVIDER + "files/v.mp4", stream(shared()).toString());
        ShareUtils.share(activity, null);
        assertNull(stream(shared()));

        // Before the package is installed, the check is false and the targeted share starts
        // nothing.
        assertFalse(ShareUtils.isInstallApp(activity, "com.tencent.mm"));
        ShareUtils.shareTextAndPicToWechat(activity, ShareUtils.NAME_ACTIVITY_WECHAT_FRIEND, video.getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Registers a package that declares the friend activity, so both the install check and the
        // targeted intent resolve.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 1400;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        ActivityInfo ui = new ActivityInfo();
        ui.packageName = wechat.packageName;
        ui.name = ShareUtils.NAME_ACTIVITY_WECHAT_FRIEND;
        ui.applicationInfo = wechat.applicationInfo;
        wechat.activities = new ActivityInfo[]{ui};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(ShareUtils.isInstallApp(activity, "com.tencent.mm"));
        ShareUtils.shareTextAndPicToWechat(activity, ShareUtils.NAME_ACTIVITY_WECHAT_FRIEND, video.getPath());
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The send intent targets that activity by class name and streams the same provider URI as
        // the plain share.
        assertEquals(ShareUtils.NAME_ACTIVITY_WECHAT_FRIEND, send.getComponent().getClassName());
        assertEquals(PROVIDER + "files/v.mp4", stream(send).toString());
    }

    @Test
    public void videoUtilsRunTheirFfmpegCommands() throws IOException {
        File ffmpeg = new File(activity.getFilesDir(), "ffmpeg");
        // The script appends all its arguments as one line to ffmpeg.args, next to itself, so the
        // file holds one line per command in call order.
        Files.write(ffmpeg.toPath(), "#!/bin/sh\necho \"$@\" >> \"$0.args\"\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(ffmpeg.setExecutable(true));
        List<String> results = new ArrayList<>();
        CompressListener listener = new CompressListener() {
            public void onExecSuccess(String message) { results.add("ok"); }
            public void onExecFail(String reason) { results.add(reason); }
            public void onExecProgress(String message) { }
        };
        VideoUtils video = new VideoUtils(activity);
        // Each call is awaited before the next, so the two command lines land in the file in a
        // fixed order.
        video.makeVideo("logo.png", "in.mp4", "out.mp4", listener);
        StandIns.await(() -> results.size() == 1);
        video.cutVideo("in.mp4", "cut.mp4", "15", listener);
        StandIns.await(() -> results.size() == 2);
        assertEquals(Arrays.asList("ok", "ok"), results);
        // The overlay command scales the logo to 160 by 80; the cut command starts at 00:00:30,
        // runs for the 15 given, and copies both streams.
        assertEquals("-y -i in.mp4 -i logo.png -filter_complex [1:v]scale=160:80[s];[0:v][s]overlay=(main_w-overlay_w)/12"
                + ":(main_h-overlay_h)-20 -y out.mp4\n-y -ss 00:00:30 -t 15 -i in.mp4 -vcodec copy -acodec copy cut.mp4\n",
                new String(Files.readAllBytes(new File(ffmpeg + ".args").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void imageHelpersLoadIntoTheirViews() throws IOException {
        File png = new File(activity.getFilesDir(), "p.png");
        // A 60 by 30 image is used, so the loaded drawables can be told apart by their width.
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LinearLayout row = new LinearLayout(activity);
        activity.setContentView(row);
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageView view = new ImageView(activity);
            row.addView(view, new LinearLayout.LayoutParams(60, 30));
            views.add(view);
        }
        ImageLoaderUtil loader = ImageLoaderUtil.getInstance();
        loader.loadImage(activity, png.getPath(), views.get(0));
        loader.loadCircleImage(activity, png.getPath(), views.get(1));
        loader.loadRoundImage(activity, png.getPath(), views.get(2), 8);
        // Polls until every view has a drawable of height 30; a null drawable means that load is
        // still pending.
        StandIns.await(() -> {
            for (ImageView view : views) {
                Drawable d = view.getDrawable();
                if (d == null || d.getIntrinsicHeight() != 30) {
                    return false;
                }
            }
            return true;
        });
        // The circle load ends 30 wide, the shorter side, while the rounded one keeps the full 60.
        assertEquals(30, views.get(1).getDrawable().getIntrinsicWidth());
        assertEquals(60, views.get(2).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void orientationDetectorStoresTheAngleBeforeTelling() {
        OrientationDetector detector = new OrientationDetector(activity);
        int[] seen = {0};
        // The listener reads getOrientation, so it sees 270 only if the angle is stored before the
        // listener is called.
        detector.setOrientationChangedListener(() -> seen[0] = detector.getOrientation());
        detector.onOrientationChanged(270);
        assertEquals(270, seen[0]);
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private Intent shared() {
        // Sharing goes through a chooser; the actual share intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Uri stream(Intent intent) {
        // Returns null when the intent has no stream extra, as after sharing with a null path.
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
