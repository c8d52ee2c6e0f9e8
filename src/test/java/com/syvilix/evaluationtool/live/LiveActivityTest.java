/*
 * Robolectric tests of the live exam room. Starting it runs a countdown, makes one signature
 * request under a ProgressDialog and enters the TRTC room. After that the button reads 结束考级 and an
 * hh:mm:ss timer runs. Judges are invited from a bottom sheet, and ending the room finishes the
 * activity. setUp resets StandIns, signs in and reports a connected Wi-Fi network. Room events are
 * delivered by calling the listener that the activity set on the shared TRTCCloud instance, which
 * is read by reflection.
 */
package com.syvilix.evaluationtool.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.main.ExamActivity;
import com.syvilix.evaluationtool.weight.ProgressDialog;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        StandIns.reset();
        StandIns.login();
        Application app = RuntimeEnvironment.getApplication();
        // The active network is set to connected Wi-Fi before each test, so the activity sees a
        // network when it checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /**
     * The exam id travels as a long extra named examId.
     */
    private static LiveActivity live(long examId) {
        return Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("examId", examId)).setup().get();
    }

    /** Start, countdown, entry into the exam's room; returns when the button reads 结束考级. */
    private static void start(LiveActivity a) {
        a.findViewById(R.id.btn_start_room).performClick();
        // Advances the main looper's clock three seconds, so the delayed countdown ticks run at
        // once instead of in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.await(() -> a.tvStart.getText().toString().equals("结束考级"));
    }

    /** The listener the activity gave the engine, to report room events the way the SDK does. */
    private static TRTCCloudListener listener(LiveActivity a) {
        // Reads the private field "listener" of the shared engine; calling its methods reports
        // room events as the SDK would.
        return ReflectionHelpers.getField(TRTCCloud.sharedInstance(a), "listener");
    }

    private static void awaitToast(String text) {
        StandIns.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveExamFromExamScreen() {
        StandIns.grantPermissions();
        // Exam 3 at status 0 is a case in which ExamActivity shows its live section, re_live.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class,
                new Intent().putExtra("id", 3L).putExtra("status", 0)).setup().get();
        StandIns.await(() -> exam.findViewById(R.id.re_live).getVisibility() == View.VISIBLE);
        // With permissions granted, the live button starts LiveActivity, and the test builds that
        // activity from the very Intent it was given.
        exam.findViewById(R.id.btn_live).performClick();
        Intent next = shadowOf(exam).getNextStartedActivity();
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
        assertEquals(3L, next.getLongExtra("examId", 0));

        start(a);
        // Once in the room, the top bar with the start controls is hidden.
        assertEquals(View.GONE, a.reTop.getVisibility());
        // The timer counts from entry in hh:mm:ss, so one second reads 00:00:01.
        StandIns.await(() -> "00:00:01".equals(a.tvTime.getText().toString()));
        // A judge who joins before the judge list was fetched is shown by user id.
        listener(a).onRemoteUserEnterRoom("21");
        assertEquals("考官:21在线", a.tvJus.getText().toString());

        a.findViewById(R.id.tv_invalite).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycle);
        // The sheet's RecyclerView has no window to lay it out, so it is measured at 1080 px wide
        // with unlimited height and laid out by hand; only then do its row views exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Two judges are listed, and row 1 is 孙伟; that row's invite button must give the 邀请成功
        // toast.
        assertEquals(2, rv.getChildCount());
        assertEquals("孙伟", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        rv.getChildAt(1).findViewById(R.id.btn_invalite).performClick();
        awaitToast("邀请成功");

        // In the room, the same button ends the exam, and the right button of its confirm dialog
        // does the leaving.
        a.findViewById(R.id.btn_start_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        StandIns.await(a::isFinishing);
        // No ProgressDialog may still be showing once the activity finishes.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void countdownReachesUserSigOnce() {
        LiveActivity a = live(3);
        // The first click starts the countdown, and start(a) clicks again half a second later;
        // that second click must not start another countdown or another signature request.
        a.findViewById(R.id.btn_start_room).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        start(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one ProgressDialog, for the single signature request, is shown despite the two
        // clicks and five more seconds.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        // At the end, the countdown view is hidden but keeps the last number it showed, 1.
        assertEquals(View.GONE, a.tvCount.getVisibility());
        assertEquals("1", a.tvCount.getText().toString());
        // Back during the countdown drops it: no signature request follows.
        LiveActivity b = live(3);
        b.findViewById(R.id.btn_start_room).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back after one second of countdown drops it: five further seconds bring no new
        // ProgressDialog, so the count stays at the one from activity a.
        b.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
    }

    @Test
    public void invitationBeforeTheStartIsRefused() {
        LiveActivity a = live(3);
        // Before the room has started, the invite button only toasts and opens no sheet.
        a.findViewById(R.id.btn_invalite).performClick();
        assertEquals("请在开始考级后邀请考官加入", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A refused room entry (a negative result) starts nothing.
        listener(a).onEnterRoom(-100018);
        assertEquals("开始考级", a.tvStart.getText().toString());
        assertEquals(View.VISIBLE, a.reTop.getVisibility());
    }
}
