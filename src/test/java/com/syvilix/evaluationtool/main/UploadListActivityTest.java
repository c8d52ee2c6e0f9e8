/*
 * Drives the upload screen under Robolectric. Most tests set the active network, launch the screen
 * with a prepared intent, and wait until it either starts the done screen or shows a toast.
 * Helpers read the selected tunes by reflection and read the latest dialog's text. This lets tests
 * check per-tune progress, video file names, and the URLs of the uploaded cover and video. Other
 * tests cover a failed put and its retry, a random tune sent as fixed, the done screen's back
 * button, and the ffmpeg compressor.
 */
package com.syvilix.evaluationtool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.elrilix.oss.OssClient;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.camera.videocompress.Compressor;
import com.syvilix.evaluationtool.camera.videocompress.InitListener;
import com.syvilix.evaluationtool.main.entity.TunesEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadListActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * Runs before each test so every test starts from the same signed-in state with permissions
     * granted.
     */
    @Before
    public void setUp() {
        StandIns.reset();
        StandIns.login();
        StandIns.grantPermissions();
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    static void network(int type) {
        // Any negative value clears the active network, not just -1; any other value becomes a
        // connected network of that type, such as TYPE_WIFI.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The network is set before the activity is built, so the screen already sees it when it
     * starts; the intent carries the tunes under tuneList.
     */
    static UploadListActivity upload(Intent next, int type) {
        network(type);
        return Robolectric.buildActivity(UploadListActivity.class, next).setup().get();
    }

    static List<TunesEntity> tunes(UploadListActivity u) {
        // Reads the private field selectedDatas by reflection, so renaming that field breaks every
        // test that inspects tune progress or URLs.
        return ReflectionHelpers.getField(u, "selectedDatas");
    }

    static boolean done(UploadListActivity u) {
        // Peeks without consuming the started intent, so the check can be repeated safely while
        // await polls it.
        Intent i = shadowOf(u).peekNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(UploadDoneActivity.class.getName());
    }

    static String dialogText() {
        // Assumes a dialog is showing and that its layout has tv_content; it reads whichever
        // dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void coversAndVideosGoToTheOssThenTheOrderIsSubmitted() {
        UploadListActivity u = upload(ExamListActivityTest.ready("1001"), ConnectivityManager.TYPE_MOBILE);
        // On mobile data the screen asks before uploading, and tapping the right button confirms.
        assertEquals("上传使用移动网络数据，是否继续上传？", dialogText());
        ExamListActivityTest.tap(R.id.tv_right);
        StandIns.await(() -> done(u));
        assertTrue(u.isFinishing());
        // Once done, every tune is at progress 100 and its video is named EVATV plus its id under
        // Video. Its cover and video URLs both sit under the endpoint in vediosasa, and each
        // object is checked by the URL's last path segment.
        for (TunesEntity t : tunes(u)) {
            assertEquals(100, t.getProgress());
            assertTrue(t.getFileName(), t.getFileName().endsWith("/Video/EVATV" + t.getId() + ".mp4"));
            for (String url : new String[]{t.getPicUrl(), t.getVideoUrl()}) {
                assertTrue(url, url.startsWith(Config.OSS_ENDPOINT + "/vediosasa/"));
                assertTrue(OssClient.doesObjectExist("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", Config.OSS_ENDPOINT,
                        "vediosasa", url.substring(url.lastIndexOf('/') + 1)));
            }
        }
    }

    @Test
    public void doneScreenGoesBack() {
        UploadDoneActivity d = Robolectric.setupActivity(UploadDoneActivity.class);
        d.findViewById(R.id.btn_back).performClick();
        assertTrue(d.isFinishing());
    }

    /** No network only tells; on Wi-Fi the button starts at once and stays off while uploading. */
    @Test
    public void noNetworkOnlyTellsAndWifiStartsAtOnce() {
        UploadListActivity u = upload(ExamListActivityTest.ready("1001"), -1);
        // With no network the dialog only informs; confirming it starts nothing, so the first
        // tune's progress stays 0.
        assertEquals("检测到当前无网络连接，请检查设置", dialogText());
        ExamListActivityTest.tap(R.id.tv_right);
        assertEquals(0, tunes(u).get(0).getProgress());
        network(ConnectivityManager.TYPE_WIFI);
        // The button turns off as soon as it is clicked, well before the upload reaches the done
        // screen.
        u.btnNext.performClick();
        assertFalse(u.btnNext.isEnabled());
        StandIns.await(() -> done(u));
    }

    @Test
    public void failedPutTurnsTheButtonBackOnAndItRetries() throws Exception {
        Intent next = ExamListActivityTest.ready("1001");
        TunesEntity tune = next.<TunesEntity>getParcelableArrayListExtra("tuneList").get(0);
        // Deleting the first tune's video and cover makes its upload fail, while the saved bytes
        // let the retry below restore them.
        File first = new File(tune.getFileName());
        byte[] video = Files.readAllBytes(first.toPath());
        first.delete();
        new File(tune.getPicPath()).delete();
        // A slow compressor keeps the later tunes going after the first failed; the button waits for them.
        File ffmpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ffmpeg");
        Files.write(ffmpeg.toPath(), "#!/bin/sh\nsleep 0.3\nexit 1\n".getBytes());
        ffmpeg.setExecutable(true);
        UploadListActivity u = upload(next, ConnectivityManager.TYPE_WIFI);
        // The first toast marks the first tune's failure; the button must still be off then,
        // because the later tunes are still running.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(u.btnNext.isEnabled());
        // Only the tunes after the first, skip(1), must reach 100 before the button comes back on;
        // the failed first tune is not required to.
        StandIns.await(() -> u.btnNext.isEnabled() && tunes(u).stream().skip(1).allMatch(t -> t.getProgress() == 100));
        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(done(u));
        // Restores both deleted files, then clicks again; the done screen starting and a cover URL
        // on the first tune show that the retry included it.
        Files.write(first.toPath(), video);
        Files.write(new File(tune.getPicPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        u.btnNext.performClick();
        StandIns.await(() -> done(u));
        assertTrue(tunes(u).get(0).getPicUrl().startsWith(Config.OSS_ENDPOINT + "/vediosasa/"));
    }

    /** The random tune's video goes in randomDtoList: sent among the fixed tunes, the order is refused. */
    @Test
    public void randomTunesGoInRandomDtoList() {
        Intent next = ExamListActivityTest.ready("1001");
        TunesEntity random = next.<TunesEntity>getParcelableArrayListExtra("tuneList").get(3);
        // Index 3 is the fourth tune; with isRandom set to 0 it is sent as a fixed tune, and the
        // test waits for the toast naming it.
        random.setIsRandom(0);
        UploadListActivity u = upload(next, ConnectivityManager.TYPE_WIFI);
        StandIns.await(() -> ("缺少视频：" + random.getName()).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done(u));
    }

    /** Without ffmpeg loadBinary fails (the original goes up, as above); a script named ffmpeg in the files dir is run. */
    @Test
    public void compressorRunsFfmpegWhenPresent() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> heard = new ArrayList<>();
        InitListener listener = new InitListener() {
            public void onLoadSuccess() { heard.add("ok"); }
            public void onLoadFail(String reason) { heard.add(reason); }
        };
        // This call runs before any script exists and reports ffmpeg not found; the second call,
        // made after the script is written, reports success once the main looper idles.
        new Compressor(activity).loadBinary(listener);
        File ffmpeg = new File(activity.getFilesDir(), "ffmpeg");
        // The script takes its last argument as the output path and writes its third argument's
        // file there in upper case, so the output shows exactly which input was used.
        Files.write(ffmpeg.toPath(), ("#!/bin/sh\nfor a; do out=$a; done\necho frame=1\ntr a-z A-Z < \"$3\" > \"$out\"\n").getBytes());
        ffmpeg.setExecutable(true);
        new Compressor(activity).loadBinary(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ffmpeg not found", "ok"), heard);

        // Exam 1002 is uploaded with the script in place, so every tune goes through compression
        // before it is sent.
        UploadListActivity u = upload(ExamListActivityTest.ready("1002"), ConnectivityManager.TYPE_WIFI);
        StandIns.await(() -> done(u));
        for (TunesEntity t : tunes(u)) {
            assertTrue(t.getFileName(), t.getFileName().contains("/Video/VIDEO_COMPRESS"));
            // Each uploaded file is the script's upper-cased copy of the input, so it reads VIDEO
            // EVATV, then the id, then .MP4.
            assertEquals("VIDEO EVATV" + t.getId() + ".MP4", new String(Files.readAllBytes(new File(t.getFileName()).toPath())));
        }
    }
}
