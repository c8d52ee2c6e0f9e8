/*
 * Robolectric tests of the screen that lists an order's four tunes, three fixed and one random.
 * Each tune can be recorded with CameraActivity or picked from the gallery, and next opens
 * UploadListActivity only when every tune has a video. Videos are written to disk here and
 * registered with ShadowMediaMetadataRetriever, so a 65-second file shows as 01:05. What was
 * recorded stays with the order, so a later screen for the same order sees it. Each test resets
 * StandIns, signs in and grants permissions.
 */
package com.syvilix.evaluationtool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.camera.videorecord.CameraActivity;
import com.syvilix.evaluationtool.main.entity.TunesEntity;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        StandIns.reset();
        StandIns.login();
        StandIns.grantPermissions();
    }

    static ExamListActivity open(String orderId) {
        return Robolectric.buildActivity(ExamListActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
    }

    static View row(ExamListActivity a, int i) {
        // measure(0, 0) is UNSPECIFIED in both directions; the fixed 1000×3000 layout then makes
        // the RecyclerView create its row views, so they can be fetched by index.
        a.recycle.measure(0, 0);
        a.recycle.layout(0, 0, 1000, 3000);
        return a.recycle.getChildAt(i);
    }

    /** Taps a view of the latest dialog, after the looper has let ButterKnife take clicks again. */
    static void tap(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** A video (and its cover) made here, with the duration and frame the retriever reports for it. */
    static String video(File f, int seconds) {
        try {
            Files.createDirectories(f.toPath().getParent());
            // The content is only text, because the retriever's shadow supplies duration and frame
            // by path.
            Files.write(f.toPath(), ("video " + f.getName()).getBytes());
            // The cover sits next to the video at path plus .png and holds the first four bytes of
            // a PNG header.
            Files.write(new File(f.getPath() + ".png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The duration is given in milliseconds as a string, so 65 seconds becomes "65000".
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return f.getPath();
    }

    /** Taps row i's record and answers as CameraActivity does; returns the camera's Intent. */
    static Intent record(ExamListActivity a, int i) {
        row(a, i).findViewById(R.id.li_record).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The path follows the camera's naming, Config.FILE_PATH/Video/EVATV plus the tune id, for
        // example EVATV1.mp4 for tune 1.
        String path = video(new File(Config.FILE_PATH + "/Video/EVATV" + camera.getStringExtra("tuneId") + ".mp4"), 65);
        // Result code 2 with filePath, picPath and tuneId is the camera reply that the screen
        // takes in.
        shadowOf(a).receiveResult(camera, 2, new Intent().putExtra("filePath", path)
                .putExtra("picPath", path + ".png").putExtra("tuneId", camera.getStringExtra("tuneId")));
        return camera;
    }

    /** The order's four tunes (three fixed, one random) all recorded, then next: UploadListActivity's Intent. */
    static Intent ready(String orderId) {
        ExamListActivity a = open(orderId);
        // Waits for all four tunes before recording rows 0 to 3 in turn.
        StandIns.await(() -> a.recycle.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            record(a, i);
        }
        a.btnNext.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void tunesRecordedOrPickedThenNext() {
        ExamListActivity a = open("1001");
        StandIns.await(() -> a.recycle.getAdapter().getItemCount() == 4);
        // Row 0 is tune 1, so its camera Intent carries tuneId "1".
        assertEquals("小奏鸣曲 Op.36 No.1", ((TextView) row(a, 0).findViewById(R.id.tv_tune)).getText().toString());
        Intent camera = record(a, 0);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("1", camera.getStringExtra("tuneId"));
        // After a recording, the player part liHis appears with that video's 01:05.
        assertEquals(View.VISIBLE, a.liHis.getVisibility());
        // Only a tune with a video shows its play part.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.li_his).getVisibility());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.li_his).getVisibility());
        assertEquals("01:05", a.tvDu.getText().toString());
        // Row 3 is the random tune: its camera Intent carries isRandom 1 and the tune's name.
        Intent random = record(a, 3);
        assertEquals(1, random.getIntExtra("isRandom", 0));
        assertEquals(((TextView) row(a, 3).findViewById(R.id.tv_tune)).getText().toString(), random.getStringExtra("name"));

        // With an upload status the row asks first; "上传" picks from the gallery.
        UserUtils.setUploadStatus(1);
        row(a, 1).findViewById(R.id.li_record).performClick();
        tap(R.id.tv_left);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String picked = video(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.mp4"), 30);
        // No cursor, or one without rows, leaves the previous video.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/video/8")));
        shadowOf(a.getContentResolver()).setCursor(Uri.parse("content://gallery/video/9"), new BaseCursor() {
            public boolean moveToFirst() { return false; }
            public void close() { }
        });
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/video/9")));
        assertEquals("01:05", a.tvDu.getText().toString());
        // A cursor whose column 0 holds the picked path makes that 30-second video current, shown
        // as 00:30.
        Uri uri = Uri.parse("content://gallery/video/7");
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picked; }
            public void close() { }
        });
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("00:30", a.tvDu.getText().toString());
        // FileProvider keeps the roots it found first in this JVM; this test's storage is another dir.
        StandIns.isolate();
        // Play sends the current video as video/mp4 through a content URI.
        a.tvPaly.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("video/mp4", play.getType());
        assertEquals("content", play.getData().getScheme());

        // Row 2 has no video yet, so next starts nothing. Once row 2 is recorded with upload
        // status back at 0, next passes the order id and the tune list and finishes the screen.
        a.btnNext.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        UserUtils.setUploadStatus(0);
        record(a, 2);
        a.btnNext.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("orderId"));
        ArrayList<TunesEntity> tunes = next.getParcelableArrayListExtra("tuneList");
        // Row 1 keeps the gallery path, and row 2 the camera recording's 01:05.
        assertEquals(picked, tunes.get(1).getFileName());
        assertEquals("01:05", tunes.get(2).getDuration());
        assertTrue(a.isFinishing());
    }

    /** next opens the upload screen only once every tune has a video, also for the list saved for the order. */
    @Test
    public void uploadButtonNeedsEveryTuneAlsoInTheSavedList() {
        ExamListActivity a = open("1001");
        StandIns.await(() -> a.recycle.getAdapter().getItemCount() == 4);
        // Only rows 0 to 2 are recorded, so next must start nothing.
        for (int i = 0; i < 3; i++) {
            record(a, i);
        }
        a.btnNext.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // A new screen for order 1001 has all four tunes without waiting, from the saved list;
        // next is still refused until row 3 is recorded there.
        ExamListActivity b = open("1001");
        assertEquals(4, b.recycle.getAdapter().getItemCount());
        b.btnNext.performClick();
        assertNull(shadowOf(b).getNextStartedActivity());
        record(b, 3);

        // A third screen for the order, with all four saved, lets next through; its list keeps
        // tune 1's camera path and the random flag on row 3.
        ExamListActivity c = open("1001");
        c.btnNext.performClick();
        ArrayList<TunesEntity> tunes = shadowOf(c).getNextStartedActivity().getParcelableArrayListExtra("tuneList");
        assertEquals(Config.FILE_PATH + "/Video/EVATV1.mp4", tunes.get(0).getFileName());
        assertEquals(1, tunes.get(3).getIsRandom());
    }

    @Test
    public void backAsksBeforeLeavingOtherKeysPassAndRecordAsksUploadOrRecord() {
        ExamListActivity a = open("1001");
        // onKeyDown returns false for other keys, so they pass on; back is consumed and opens a
        // dialog whose left button keeps the screen open.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        tap(R.id.tv_left);
        assertFalse(a.isFinishing());
        // The camera opens only once all four permissions are granted.
        a.onRequestPermissionsResult(1, new String[0], new int[0]);
        a.onRequestPermissionsResult(1, new String[4], new int[]{0, 0, 0, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(a).getNextStartedActivity());
        // Record asks whether to upload or record, and the right button opens the camera.
        a.btnRecord.performClick();
        tap(R.id.tv_right);
        assertEquals(CameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The back arrow asks too, and its right button finishes the screen.
        a.ivBack.performClick();
        tap(R.id.tv_right);
        assertTrue(a.isFinishing());
    }
}
