/*
 * Signs in, opens the home, exam and profile screens in turn, and checks the profile fields shown
 * for the signed-in user. It then taps exit and checks that the session is cleared, that every
 * screen it opened is finishing, and that the login screen was started.
 */
package com.syvilix.evaluationtool.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.StandIns;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Test
    public void profileAndLogOut() {
        StandIns.login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exam screen is opened before the profile so the test can show that exit finishes
        // screens other than the one tapped.
        ExamActivity exam = ExamActivityTest.open(1, 0);
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("王晓梅", ExamActivityTest.text(my, R.id.tv_name));
        assertEquals("账号：13800000000", ExamActivityTest.text(my, R.id.tv_phone));
        assertEquals("所属机构：星海音乐考级委员会", ExamActivityTest.text(my, R.id.tv_comname));
        assertEquals("所在地区：浙江 杭州", ExamActivityTest.text(my, R.id.tv_city));

        // Exit must leave the stored token as an empty string, not null, for the assertEquals("")
        // below to hold.
        my.findViewById(R.id.btn_exit).performClick();
        assertFalse(UserUtils.isLogin());
        assertEquals("", UserUtils.getUserToken());
        assertTrue(exam.isFinishing());
        assertTrue(home.isFinishing());
        assertTrue(my.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
