/*
 * Robolectric tests of how the app's callback treats server answers. An unknown or replaced token
 * raises a CustomDialog on the order screen. Another error code shows its message as a toast. A
 * body that cannot be read becomes the network-error message. Each test signs in through StandIns,
 * which is started once for the class, then opens OrderInfoActivity and waits for the dialog or
 * toast the answer produces.
 */
package com.syvilix.evaluationtool.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.history.OrderInfoActivity;
import com.syvilix.evaluationtool.main.LoginActivity;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CustomDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {

    @BeforeClass
    public static void startStandIns() {
        StandIns.start();
    }

    /**
     * Runs OrderInfoActivity through create, start and resume with the order id as an int extra;
     * opening it is what brings the answer under test.
     */
    private static OrderInfoActivity open(int orderId) {
        return Robolectric.buildActivity(OrderInfoActivity.class, new Intent().putExtra("orderId", orderId)).setup().get();
    }

    /**
     * The token answer arrives asynchronously, so this waits until the latest dialog is a
     * CustomDialog; reading getLatestDialog at once could give null or an older dialog.
     */
    private static Dialog awaitTokenDialog() {
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The title text is what tells the two token cases apart.
     */
    private static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void expiredTokenSendsToLogin() {
        // A valid login is replaced by the token "expired", which the order request then answers
        // with the 登录过期 case.
        StandIns.login();
        UserUtils.setUserToken("expired");
        OrderInfoActivity a = open(1001);
        Dialog d = awaitTokenDialog();
        assertEquals("登录过期", title(d));
        // Back must leave the dialog open, so the only way out is its right button.
        d.onBackPressed();
        assertTrue(d.isShowing());
        // The right button closes the dialog, signs out, empties the token to "", starts
        // LoginActivity and finishes the order screen.
        d.findViewById(R.id.tv_right).performClick();
        assertFalse(d.isShowing());
        assertFalse(UserUtils.isLogin());
        assertEquals("", UserUtils.getUserToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenReplacedByLaterLogin() {
        // The first login's token is kept; after a second login it is put back, which gives the
        // 异地登录 dialog instead of 登录过期.
        String replaced = StandIns.login();
        StandIns.login();
        UserUtils.setUserToken(replaced);
        open(1001);
        assertEquals("异地登录", title(awaitTokenDialog()));
    }

    @Test
    public void otherCodeAndUnreadableBody() {
        StandIns.login();
        // Order 9999 gets an error answer whose message is shown as a toast.
        open(9999);
        StandIns.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        // A one-element array lets the anonymous listener record which method it was handed.
        String[] got = new String[1];
        Activity a = Robolectric.setupActivity(Activity.class);
        new BaseCallBack(new BaseCallBack.OnResLitener() {
            public void onSuccess(String json) {
                got[0] = "success";
            }

            public void onErro(String msg) {
                got[0] = msg;
            }

            public void onTokenErro() {
                got[0] = "token";
            }
        }, a).onSuccess(new Response<>("<html>502</html>", null));
        assertEquals("网络异常，请重试", got[0]);
    }
}
