package com.syvilix.evaluationtool.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.history.OrderInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ECertActivityTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /** The certificate screen as the order screen's next button opens it. */
    private static ECertActivity fromOrder(int orderId) {
        StandIns.login();
        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        StandIns.await(() -> ((TextView) order.findViewById(R.id.tv_no)).length() > 0);
        order.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ECertActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
    }

    private static String text(ECertActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void passedOrderShowsItsCertificate() {
        ECertActivity a = fromOrder(1027);
        assertEquals("已通过", text(a, R.id.tv_status));
        assertEquals("订单号：KJ20261027", text(a, R.id.tv_orderno));
        View cert = a.findViewById(R.id.iv_cert);
        assertEquals(View.VISIBLE, cert.getVisibility());
        assertTrue(String.valueOf(cert.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("/files/cert-1027.png"));
    }

    @Test
    public void failedOrderShowsNotPassed() {
        ECertActivity a = fromOrder(1025);
        assertEquals("未通过", text(a, R.id.tv_status));
        assertEquals("订单号：KJ20261025", text(a, R.id.tv_orderno));
        assertEquals(View.GONE, a.findViewById(R.id.iv_cert).getVisibility());
    }
}
