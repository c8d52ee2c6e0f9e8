/*
 * Robolectric tests of the exam screen. It loads an exam's orders into a list in pages of ten and
 * shows totals in tv_sum and tv_sum1. Its layout, tabs, search, export, submission and live entry
 * depend on the id and status in its Intent. Each test resets StandIns and signs in, and open
 * waits for the first page. Paging is driven through SmartRefreshLayout's autoLoadMore and
 * autoRefresh. Failures are made by cancelling the OkGo client's dispatcher inside a block
 * synchronized on the object StandIns.start() returns.
 */
package com.syvilix.evaluationtool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;


import com.flyco.tablayout.SegmentTabLayout;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.history.OrderInfoActivity;
import com.syvilix.evaluationtool.live.LiveActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void signIn() {
        StandIns.reset();
        StandIns.login();
    }

    /** Opens the exam screen as the home screen does and waits for its first page. */
    static ExamActivity open(long id, int status) {
        Intent intent = new Intent();
        ExamActivity a = Robolectric.buildActivity(ExamActivity.class, intent.putExtra("id", id).putExtra("status", status)).setup().get();
        // tv_sum stays empty until the first answer fills it, so any text in it marks the first
        // page as loaded.
        StandIns.await(() -> text(a, R.id.tv_sum).length() > 0);
        return a;
    }

    /**
     * Package-private so MainActivityTest can read the same views.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than laid-out children, so the result does not depend on
     * layout.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Resets ShadowToast after the match, so a later wait for the same text cannot pass on this
     * old toast.
     */
    private static void awaitToast(String text) {
        StandIns.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void examScreenAsItsCodeReads() {
        ExamActivity a = open(1, 0);
        // Exam 1 shows 28 in tv_sum and 22 in tv_sum1, and its first page holds 10 of those 22
        // rows; pages then grow 10, 20, 22.
        assertEquals("星海艺术培训中心", text(a, R.id.tv_title));
        assertEquals("王晓梅", text(a, R.id.tv_name));
        assertEquals("138****0000·杭州", text(a, R.id.tv_phone));
        assertEquals("28", text(a, R.id.tv_sum));
        assertEquals("22", text(a, R.id.tv_sum1));
        assertEquals(10, rows(a));

        RecyclerView list = a.findViewById(R.id.recycle);
        // Rows exist as child views only after layout, so the test waits for one before clicking.
        StandIns.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Row 0 is order 1001, passed on as an int extra named orderId.
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1001, order.getIntExtra("orderId", -1));

        a.findViewById(R.id.btn_export).performClick();
        Intent export = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, export.getAction());
        // Export opens a VIEW Intent on Config.exprotExcel with examId and userId appended as a
        // query, here exam 1 and user 1.
        assertEquals(Config.exprotExcel + "?examId=1&userId=1", export.getDataString());

        a.findViewById(R.id.tv_menu).performClick();
        // The popup menu's item "my" opens MyActivity.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.my, 0);
        assertEquals(MyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The string "finish" posted on the default EventBus finishes the screen, and destroying
        // it must take it off the bus.
        EventBus.getDefault().post("finish");
        assertTrue(a.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    @Test
    public void tabsSearchAndLastPage() {
        ExamActivity a = open(1, 0);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh);
        // A load-more that fails ends, and the next one asks for the same page.
        synchronized (StandIns.start()) {
            assertTrue(refresh.autoLoadMore());
            OkGo.getClient().dispatcher().cancelAll();
        }
        awaitToast("网络异常，请重试");
        // The retried load-more brings rows 11 to 20, and the next one brings rows 21 and 22, the
        // full 22 in tv_sum1.
        for (int expected : new int[]{20, 22}) {
            assertTrue(refresh.autoLoadMore());
            StandIns.await(() -> rows(a) == expected);
        }
        // One more load-more finds nothing and toasts 无更多数据; after that, autoLoadMore returns
        // false and the list stays at 22.
        assertTrue(refresh.autoLoadMore());
        awaitToast("无更多数据");
        assertFalse(refresh.autoLoadMore());
        assertEquals(22, rows(a));
        // Back from another screen the list starts again at its first page, and loads more.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        StandIns.await(() -> rows(a) == 10);
        assertTrue(refresh.autoLoadMore());
        StandIns.await(() -> rows(a) == 20);
        // A refresh cancelled the same way fails with the network toast; a retried refresh again
        // gives 10 rows, and the next page gives 20.
        synchronized (StandIns.start()) {
            assertTrue(refresh.autoRefresh());
            OkGo.getClient().dispatcher().cancelAll();
        }
        awaitToast("网络异常，请重试");
        assertTrue(refresh.autoRefresh());
        StandIns.await(() -> rows(a) == 10);
        assertTrue(refresh.autoLoadMore());
        StandIns.await(() -> rows(a) == 20);

        ((EditText) a.findViewById(R.id.et_search)).setText("张一诺");
        // Searching for 张一诺 narrows the count and the list to one row.
        a.findViewById(R.id.tv_search).performClick();
        StandIns.await(() -> text(a, R.id.tv_sum1).equals("1"));
        assertEquals(1, rows(a));

        ((SegmentTabLayout) a.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        // The second tab loads six rows and swaps the live section for the submit section.
        // Searching there with the same name finds none, which shows re_nodata and hides submit.
        StandIns.await(() -> text(a, R.id.tv_sum1).equals("6"));
        assertEquals(6, rows(a));
        assertEquals(View.VISIBLE, shown(a, R.id.re_submit));
        assertEquals(View.INVISIBLE, shown(a, R.id.re_live));
        a.findViewById(R.id.tv_search).performClick();
        StandIns.await(() -> text(a, R.id.tv_sum1).equals("0"));
        assertEquals(View.VISIBLE, shown(a, R.id.re_nodata));
        assertEquals(View.INVISIBLE, shown(a, R.id.re_submit));
    }

    @Test
    public void layoutByStatusAndLiveAtSixtyOrders() {
        // Status 3 shows the second count and the tabs but not the commit bar. Status 2 shows only
        // the commit bar, with 3 rows for exam 2. Status 5 shows none of the three.
        ExamActivity exam = open(1, 3);
        assertEquals(View.VISIBLE, shown(exam, R.id.li_sum1));
        assertEquals(View.VISIBLE, shown(exam, R.id.li_tab));
        assertEquals(View.GONE, shown(exam, R.id.li_commit));
        assertEquals(View.INVISIBLE, shown(exam, R.id.re_live));

        ExamActivity enrolling = open(2, 2);
        assertEquals(View.VISIBLE, shown(enrolling, R.id.li_commit));
        assertEquals(View.GONE, shown(enrolling, R.id.li_tab));
        assertEquals(View.GONE, shown(enrolling, R.id.li_sum1));
        assertEquals(3, rows(enrolling));

        ExamActivity other = open(1, 5);
        assertEquals(View.GONE, shown(other, R.id.li_sum1));
        assertEquals(View.GONE, shown(other, R.id.li_tab));
        assertEquals(View.GONE, shown(other, R.id.li_commit));

        // Exam 3 reports 60 orders and shows the live section.
        ExamActivity live = open(3, 0);
        assertEquals("60", text(live, R.id.tv_sum));
        assertEquals(View.VISIBLE, shown(live, R.id.re_live));
        live.findViewById(R.id.btn_live).performClick();
        // The live button first asks for permissions with request code 1.
        assertEquals(1, shadowOf(live).getLastRequestedPermission().requestCode);
        // Any denied entry among the four results only toasts. Four zeros, which is
        // PERMISSION_GRANTED, with the requested names start LiveActivity for exam 3.
        live.onRequestPermissionsResult(1, new String[4], new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals("请手动文件读写及打开相机权限", ShadowToast.getTextOfLatestToast());
        live.onRequestPermissionsResult(1, shadowOf(live).getLastRequestedPermission().requestedPermissions, new int[4]);
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3L, intent.getLongExtra("examId", -1));
    }

    /** Confirms the dialog the button opens and returns the toast of the answer. */
    private static void confirm(Activity a, int button, String toast) {
        // The right button confirms; the dialog must be gone before the answer's toast is awaited.
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_right).performClick();
        assertFalse(d.isShowing());
        awaitToast(toast);
    }

    @Test
    public void appliesAndSubmitsForReview() {
        ExamActivity enrolling = open(2, 2);
        // At status 2, the set button applies. For exam 1 at status 0, submission goes through the
        // submit button, which shows on the second tab once its six rows are in.
        confirm(enrolling, R.id.btn_set, "提交成功");

        ExamActivity done = open(1, 0);
        ((SegmentTabLayout) done.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        StandIns.await(() -> text(done, R.id.tv_sum1).equals("6"));
        confirm(done, R.id.btn_submit, "提交成功");
    }

    @Test
    public void exportDownloadsAndOpens() throws Exception {
        ExamActivity a = open(1, 0);
        // downloadAndOpenExport runs in the background, so the test waits until an activity start
        // has been queued.
        a.downloadAndOpenExport(a);
        StandIns.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download is offered with the Excel MIME type through a content URI, with the
        // read-grant flag set.
        assertEquals("application/vnd.ms-excel", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The file lands in mnt/sdcard under the app's external files dir; exactly one is there,
        // and its name ends the URI's path.
        File[] files = new File(a.getExternalFilesDir(null), "mnt/sdcard").listFiles();
        assertEquals(1, files.length);
        assertTrue(view.getData().getPath().endsWith(files[0].getName()));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(29, lines.size());
        assertTrue(lines.get(1).startsWith("KJ20261001\t张一诺\t钢琴\t三级"));
    }
}
