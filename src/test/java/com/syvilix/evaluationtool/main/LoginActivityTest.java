/*
 * Robolectric tests of sign-in. An empty field is refused with a toast before any request is made.
 * A wrong password leaves the user signed out on the screen. A user who is already signed in is
 * sent to MainActivity while the activity is being created.
 */
package com.syvilix.evaluationtool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void emptyFieldAndWrongPassword() {
        // exit clears any login first, so the screen stays open instead of going home.
        UserUtils.exit();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_phone);
        EditText password = a.findViewById(R.id.et_password);
        // An empty field is refused on the spot, before any request (no progress dialog).
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(StandIns.PHONE);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that neither empty field led to a request.
        assertNull(ShadowDialog.getLatestDialog());

        password.setText("000000");
        a.findViewById(R.id.btn_login).performClick();
        // The wrong-password answer comes back asynchronously, so it is awaited; afterwards the
        // user is still signed out and no screen has been started.
        StandIns.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void alreadyLoggedInGoesHomeAtOnce() {
        StandIns.login();
        // Only create is run: the finish and the start of MainActivity already happen in onCreate.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
