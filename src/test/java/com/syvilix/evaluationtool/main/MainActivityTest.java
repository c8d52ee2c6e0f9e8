/*
 * Robolectric test of an unknown token. The home screen toasts the server's message, signs the
 * user out, opens LoginActivity and finishes. The exam screen gets the network-error toast and
 * leaves its totals empty.
 */
package com.syvilix.evaluationtool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /** An unknown token: home shows the server's message and goes back to sign in; the exam screen says so too. */
    @Test
    public void unknownTokenIsRefused() {
        StandIns.login();
        UserUtils.setUserToken("expired");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home finishes only after the token answer arrives, so the finish is awaited.
        StandIns.await(home::isFinishing);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The toast is reset so the wait below cannot pass on the home screen's toast.
        ShadowToast.reset();
        Intent intent = new Intent().putExtra("id", 1L).putExtra("status", 0);
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        StandIns.await(() -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // An empty tv_sum shows that no page was loaded; text is shared from ExamActivityTest in
        // the same package.
        assertTrue(ExamActivityTest.text(exam, com.syvilix.evaluationtool.R.id.tv_sum).isEmpty());
    }
}
