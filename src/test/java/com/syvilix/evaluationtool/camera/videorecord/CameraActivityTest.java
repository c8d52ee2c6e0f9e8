/*
 * Tests CameraActivity's recording flow on Robolectric's camera and media shadows. It covers the
 * ten-second countdown before recording, the stop dialog with elapsed time, the result codes and
 * extras, the 600-second limit, tap-to-focus mapping and the no-camera exit. setUp registers one
 * back camera and its profile before each test. idle advances the main looper's clock so timed
 * ticks fire, and recorder reads the private mediaRecorder field by reflection, so null means no
 * recorder currently exists.
 */
package com.syvilix.evaluationtool.camera.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** One back camera with a 480p profile; frames take no clock time, so the ticks stay on the second. */
    @Before
    public void setUp() {
        // Re-enables ButterKnife's click debounce so this test's first tap is not dropped, and
        // clears FileProvider roots left from an earlier test's temporary folders.
        StandIns.isolate();
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 matches the id the 480p profile is registered under below.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The profile arguments are: duration 0, MPEG-4 output, H.264 video at 2,000,000 bit/s, 30
        // fps and 720x480, then AAC audio at 96,000 bit/s, 44,100 Hz and 2 channels.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(0,
                CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30,
                720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
    }

    static CameraActivity open(Intent intent) {
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    static void idle(int seconds) {
        // idleFor moves the clock forward and runs every task that falls due, so idle(10) runs ten
        // one-second ticks in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ShadowMediaRecorder recorder(CameraActivity a) {
        MediaRecorder r = ReflectionHelpers.getField(a, "mediaRecorder");
        return r == null ? null : shadowOf(r);
    }

    static String dialogText() {
        // Reads the most recent dialog only; if no dialog has been shown this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void countdownRecordAndResult() throws Exception {
        // name is shown in tvRandom, and tuneId must come back unchanged in the result intent.
        CameraActivity a = open(new Intent().putExtra("tuneId", "101").putExtra("isRandom", 1).putExtra("name", "视奏 A"));
        assertEquals("视奏 A", a.tvRandom.getText().toString());
        a.btnRecord.performClick();
        // After the ten-second countdown the recorder is recording. Its output path is read now
        // because the file is written by hand below.
        idle(10);
        String path = recorder(a).getOutputPath();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(a).getState());
        // 125 seconds of recording is shown as 02:05 in the stop dialog.
        idle(125);
        // The shadow recorder writes no file, so content is put in place and a frame is registered
        // at time 1, letting the activity produce a non-empty thumbnail for picPath.
        Files.write(new File(path).toPath(), "a small video".getBytes());
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        a.btnRecord.performClick();
        assertTrue(dialogText(), dialogText().endsWith("本次录制时长:02:05"));
        // tv_right confirms the take. Result code 2 then carries filePath, tuneId and picPath, and
        // the activity finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(2, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(path, result.getStringExtra("filePath"));
        assertEquals("101", result.getStringExtra("tuneId"));
        assertTrue(new File(result.getStringExtra("picPath")).length() > 0);
        assertTrue(a.isFinishing());
        // The tick stopped with the recording: nothing starts another when its 600 s would have run out.
        idle(600);
        assertNull(recorder(a));
        assertEquals(2, shadowOf(a).getResultCode());
    }

    @Test
    public void secondTapCancelsTheCountdownAndItRestartsAtTen() {
        CameraActivity a = open(new Intent().putExtra("tuneId", "1"));
        a.btnRecord.performClick();
        idle(5);
        // Five seconds into the ten-second countdown the counter reads 5.
        assertEquals("5", a.tvCount.getText().toString());
        idle(1);
        // A second tap at six seconds cancels: the counter hides and 30 more seconds pass without
        // a recorder.
        a.btnRecord.performClick();
        assertEquals(View.GONE, a.tvCount.getVisibility());
        idle(30);
        assertNull(recorder(a));
        idle(1);
        a.btnRecord.performClick();
        // A new tap needs all ten seconds again, with no recorder after nine and recording after
        // ten, so the countdown restarts rather than resuming at 4.
        idle(9);
        assertNull(recorder(a));
        idle(1);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(a).getState());
        // The on-screen back during the countdown drops it: nothing is recorded after leaving.
        CameraActivity b = open(new Intent().putExtra("tuneId", "1"));
        b.btnRecord.performClick();
        idle(5);
        b.btnBack.performClick();
        idle(10);
        assertNull(recorder(b));
    }

    /** A screen paused while recording releases its recorder when it is destroyed. */
    @Test
    public void recorderPausedWhileRecordingIsReleasedAtDestroy() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup();
        c.get().btnRecord.performClick();
        // 12 seconds means 10 of countdown plus 2 of recording.
        idle(12);
        // The shadow is taken before destroy so its state can still be read once the activity has
        // dropped the field.
        ShadowMediaRecorder r = recorder(c.get());
        c.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, r.getState());
    }

    /** Back while recording shows the time so far and keeps the clock; at 600 s the dialog comes by itself. */
    @Test
    public void recordingEndsAt600sAndBackKeepsTheClock() {
        CameraActivity a = open(new Intent().putExtra("tuneId", "1"));
        a.btnRecord.performClick();
        // 10 seconds of countdown plus 100 of recording gives 01:40. onKeyDown returning true
        // means back was consumed and did not close the screen.
        idle(110);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialogText(), dialogText().endsWith("01:40"));
        // tv_left dismisses the dialog and recording carries on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        // At 599 recorded seconds the latest dialog is still the 01:40 one. One more second
        // reaches 600, and a new dialog shows 10:00 without any tap.
        idle(499);
        assertTrue(dialogText().endsWith("01:40"));
        idle(1);
        assertTrue(dialogText(), dialogText().endsWith("10:00"));
        // No frame can be read from the (unwritten) file: the recording is reported as failed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // Result code 3 is what a take without a readable frame yields, as opposed to 2 above.
        assertEquals(3, shadowOf(a).getResultCode());
    }

    /** A tap maps to a 500-wide focus area inside the camera's -1000..1000, also at the edges. */
    @Test
    public void tapFocusesInsideTheCameraArea() {
        // Focus areas are read back from this same Parameters object after each tap, and one
        // metering area is allowed here.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        shadowOf(parameters).setMaxNumMeteringAreas(1);
        CameraActivity a = open(new Intent());
        int w = a.mPreview.getWidth();
        int h = a.mPreview.getHeight();
        assertTrue(w > 0 && h > 0);
        // Taps the bottom-right corner, the top-left corner and then the centre. The centre maps
        // to 0,0, giving a 500-wide square from -250 to 250, while both corners must stay inside
        // -1000..1000 at full width.
        for (float[] tap : new float[][]{{w, h}, {0, 0}, {w / 2f, h / 2f}}) {
            a.liContiner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tap[0], tap[1], 0));
            Rect r = parameters.getFocusAreas().get(0).rect;
            assertTrue(r.toString(), r.left >= -1000 && r.top >= -1000 && r.right <= 1000 && r.bottom <= 1000);
            assertEquals(500, r.width());
        }
        assertEquals(new Rect(-250, -250, 250, 250), parameters.getFocusAreas().get(0).rect);
    }

    @Test
    public void noCameraToastsAndFinishes() {
        // With no camera info and no camera feature, the activity must show its toast and finish.
        ShadowCamera.clearCameraInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        CameraActivity a = open(new Intent());
        assertEquals("未发现摄像头", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
