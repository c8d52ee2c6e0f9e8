/*
 * Tests OrderInfoActivity against the seeded orders on the local API server. Before each test the
 * seeded data is restored and the seeded user is signed in. Each test opens the screen with an int
 * orderId and waits until the order number view has text, which marks the order as bound. The
 * tests check the views set per order status, id-card masking, where the next button leads, giving
 * up an order, and the reviewer dialog. click idles the looper after each tap so the following
 * debounced click still registers.
 */
package com.syvilix.evaluationtool.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.main.ExamListActivity;
import com.syvilix.evaluationtool.main.UploadListActivity;
import com.syvilix.evaluationtool.main.entity.TunesEntity;
import com.syvilix.evaluationtool.user.ECertActivity;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        // reset comes first because giveUpClosesTheOrder closes order 1017 on the server. login
        // then stores the token the screen's request uses.
        StandIns.reset();
        StandIns.login();
    }

    /** The order screen as ExamActivity's row opens it (orderId an int), once the order is shown. */
    static OrderInfoActivity open(int orderId) {
        OrderInfoActivity a = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // tvNo gets text only once the order response has been bound, and await polls while idling
        // the main looper.
        StandIns.await(() -> a.tvNo.length() > 0);
        return a;
    }

    /** A click, then the main looper idled so ButterKnife's debounce is lifted again. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The model Glide was asked to load into the view. */
    static String glideModel(View v) {
        // String.valueOf turns a missing tag into "null", so a later contains check fails rather
        // than throwing.
        return String.valueOf(v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void orderToUploadWithItsSavedVideos() {
        String video = Environment.getExternalStorageDirectory() + "/evaluationtool/Video/1.mp4";
        // Saved videos are keyed by the order id as a string and held as a JSON list of id, name
        // and fileName.
        UserUtils.saveVideoInfo("1020", "[{\"id\":\"1\",\"name\":\"小奏鸣曲\",\"fileName\":\"" + video + "\"}]");
        OrderInfoActivity a = open(1020);
        assertEquals("视频上传", a.tvStatus.getText().toString());
        assertEquals("KJ20261020", a.tvOrderno.getText().toString());
        assertEquals("￥260.00", a.tvPrice.getText().toString());
        assertEquals("微信", a.tvPayway.getText().toString());
        assertEquals("女", a.tvSex.getText().toString());
        assertEquals("小奏鸣曲 Op.36 No.1,练习曲 Op.599 No.19,小步舞曲 G 大调", a.tvTune.getText().toString());
        // The hours are matched as 21 or 22 rather than a fixed value, with any number of minutes.
        assertTrue(a.tvOuntdown.getText().toString().matches("剩2[12]小时\\d+分钟自动关闭"));
        assertEquals(View.VISIBLE, a.cardExam.getVisibility());
        RecyclerView videos = a.recyclerVideo;
        // Measured and laid out by hand so the adapter binds its rows and getChildAt(0) is not
        // null.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 400);
        // Tapping a video row must start ACTION_VIEW for video/mp4 on the saved file.
        videos.getChildAt(0).findViewById(R.id.li_child).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getData().toString().endsWith("/Video/1.mp4"));

        // For an order in the upload status, next goes to UploadListActivity. It passes the order
        // id as a String and the tunes with the saved file name, then finishes the screen.
        click(a.btnNext);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UploadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1020", next.getStringExtra("orderId"));
        ArrayList<TunesEntity> tunes = next.getParcelableArrayListExtra("tuneList");
        assertEquals(video, tunes.get(0).getFileName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void setViewByStatus() {
        // order, status text, next button text ("" = hidden), countdown, result card, give-up, order info card
        Object[][] rows = {
                {1001, "视频录制", "视频录制", true, false, true, true},
                {1020, "视频上传", "视频上传", true, false, false, true},
                {1023, "考试审核", "", false, false, false, true},
                {1025, "审核完成", "电子证书&证书邮寄", false, true, false, true},
                {1026, "审核完成", "", false, true, false, true},
                {1015, "已关闭", "", false, false, false, false},
                {1017, "待支付", "继续考试", true, false, true, false},
                {1027, "审核完成", "电子证书&证书邮寄", false, true, false, true},
                {1028, "已关闭", "电子证书&证书邮寄", false, true, false, true},
        };
        for (Object[] r : rows) {
            OrderInfoActivity a = open((Integer) r[0]);
            // Each row opens a fresh screen, and at names the failing order in the assertion
            // message.
            String at = "order " + r[0];
            assertEquals(at, r[1], a.tvStatus.getText().toString());
            // A hidden next button is compared as the empty string, matching the table's ""
            // entries.
            assertEquals(at, r[2], a.btnNext.getVisibility() == View.VISIBLE ? a.btnNext.getText().toString() : "");
            assertEquals(at, r[3], a.liCountdown.getVisibility() == View.VISIBLE);
            assertEquals(at, r[4], a.cardResult.getVisibility() == View.VISIBLE);
            assertEquals(at, r[5], a.tvRight.getVisibility() == View.VISIBLE);
            assertEquals(at, r[6], a.cardOrderinfo.getVisibility() == View.VISIBLE);
        }
        OrderInfoActivity paid = open(1017);
        assertEquals("支付宝", paid.tvPayway.getText().toString());
        OrderInfoActivity done = open(1025);
        assertEquals("良好", done.tvCompre.getText().toString());
        RecyclerView results = done.recyclerResult;
        // 1000 pixels of height lets all three result rows be created.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        assertEquals(3, results.getChildCount());
        assertEquals("好", text(results.getChildAt(0), R.id.tv_commen));
        assertEquals("较好", text(results.getChildAt(1), R.id.tv_commen));
        assertEquals("不合格", open(1026).tvCompre.getText().toString());
    }

    @Test
    public void attachmentRowLoadsThePicture() {
        OrderInfoActivity a = open(1002);
        assertEquals(View.VISIBLE, a.ivFujian.getVisibility());
        assertTrue(glideModel(a.ivFujian).contains("/files/attach-1002.png"));
        assertEquals(View.GONE, open(1001).ivFujian.getVisibility());
    }

    @Test
    public void idCardMasking() {
        OrderInfoActivity cn = open(1001);
        // For 1001 the first four and last four characters are kept with ten asterisks between
        // them, 18 in all, and the nationality row stays hidden.
        assertEquals("3301**********1001", cn.tvCardid.getText().toString());
        assertEquals(View.GONE, cn.liNation.getVisibility());
        assertEquals("男", cn.tvSex.getText().toString());
        // Order 1003 shows its nationality row, and 1004 keeps a four-character prefix before five
        // asterisks.
        OrderInfoActivity jp = open(1003);
        assertEquals("T***", jp.tvCardid.getText().toString());
        assertEquals("日本", jp.tvNationaly.getText().toString());
        assertEquals(View.VISIBLE, jp.liNation.getVisibility());
        assertEquals("P123*****", open(1004).tvCardid.getText().toString());
    }

    @Test
    public void nextRoutesByStatus() {
        // For an order in the recording status, next goes to ExamListActivity with orderId,
        // orderNo and three tunes. It also finishes and stores upload info under the order number.
        OrderInfoActivity rec = open(1001);
        click(rec.btnNext);
        Intent i = shadowOf(rec).getNextStartedActivity();
        assertEquals(ExamListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1001", i.getStringExtra("orderId"));
        assertEquals("KJ20261001", i.getStringExtra("orderNo"));
        assertEquals(3, i.getParcelableArrayListExtra("tuneList").size());
        assertTrue(rec.isFinishing());
        assertNotNull(UserUtils.getUploadInfo("KJ20261001"));
        // Unpaid order 1018 also routes to ExamListActivity.
        OrderInfoActivity unpaid = open(1018);
        click(unpaid.btnNext);
        assertEquals(ExamListActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());

        // Pairs each finished order with the resutlOk value expected in the certificate intent.
        // The order number is KJ2026 followed by the id, and the screen stays open.
        Object[][] certs = {{1025, 0}, {1027, 1}};
        for (Object[] c : certs) {
            OrderInfoActivity a = open((Integer) c[0]);
            click(a.btnNext);
            Intent cert = shadowOf(a).getNextStartedActivity();
            assertEquals(ECertActivity.class.getName(), cert.getComponent().getClassName());
            // c[1] is an Integer and getIntExtra's result is boxed, so assertEquals compares the
            // two as objects.
            assertEquals(c[1], cert.getIntExtra("resutlOk", -1));
            assertEquals("KJ2026" + c[0], cert.getStringExtra("oderNo"));
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void giveUpClosesTheOrder() {
        OrderInfoActivity first = open(1017);
        // tvRight opens the give-up dialog and its tv_right confirms. Finishing waits on the
        // server's reply, and reopening 1017 reads the closed status back from the server.
        click(first.tvRight);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        StandIns.await(first::isFinishing);
        assertEquals("已关闭", open(1017).tvStatus.getText().toString());
    }

    @Test
    public void reviewerDialog() {
        OrderInfoActivity a = open(1025);
        // btnLookresult opens the reviewer dialog, whose name, qualification number and comment
        // come from order 1025's result.
        click(a.btnLookresult);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("李明华", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("评审资质编号：PJ-2026-021", ((TextView) d.findViewById(R.id.tv_no)).getText().toString());
        assertEquals("节奏稳定，音色可再饱满些。", ((TextView) d.findViewById(R.id.tv_commen)).getText().toString());
    }
}
