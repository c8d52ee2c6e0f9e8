/*
 * Reaches the certificate screen the way a user does. It signs in, opens an order by id, waits for
 * the order number to show, taps next, and builds the certificate screen from the intent the order
 * screen started. The test then checks the status line, the order number, and that the certificate
 * image is bound to a file named after the order.
 */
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
        // Waits until the order's details arrive, shown by tv_no gaining text, before tapping
        // next.
        StandIns.await(() -> ((TextView) order.findViewById(R.id.tv_no)).length() > 0);
        order.findViewById(R.id.btn_next).performClick();
        // Idling runs any posted work, so the started certificate intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(ECertActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
    }

    private static String text(ECertActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A passed order (8) reads 已通过, a reviewed one (3) 审核完成; both show their certificate. */
    @Test
    public void statusLineAndCertificate() {
        // Each row pairs an order id with the status text expected for it.
        Object[][] rows = {{1027, "已通过"}, {1025, "审核完成"}};
        for (Object[] row : rows) {
            ECertActivity a = fromOrder((Integer) row[0]);
            assertEquals(row[1], text(a, R.id.tv_status));
            assertEquals("订单号：KJ2026" + row[0], text(a, R.id.tv_orderno));
            View cert = a.findViewById(R.id.iv_cert);
            assertEquals(View.VISIBLE, cert.getVisibility());
            // Glide keeps its request under this tag on the view; its string form is expected to
            // contain the order's certificate path, for example /files/cert-1027.png.
            assertTrue(String.valueOf(cert.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("/files/cert-" + row[0] + ".png"));
        }
    }
}
