/*
 * Drives the app's start path end to end under Robolectric, in one fixed order. It opens
 * LoginActivity, checks its field hints and button text, then types the seeded phone and password
 * and waits for the screen to finish. Next it builds MainActivity from the intent the login screen
 * started, waits for the exam-project list to fill, and opens the first row. The class setup
 * starts the local API and OSS servers before any Config load. The print and text helpers only
 * read views, and print writes the launcher's text views to standard output.
 */
package com.syvilix.evaluationtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvilix.evaluationtool.main.ExamActivity;
import com.syvilix.evaluationtool.main.LoginActivity;
import com.syvilix.evaluationtool.main.MainActivity;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, and the README's start command: the stand-ins, the launcher with its
 * fields, signing in with the seeded account, the home screen's exam projects, one opened.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() {
        // Has to run before anything touches Config, because start sets the evaluationtool.api and
        // evaluationtool.oss properties only when they are still unset, and only on its first call
        // per JVM.
        StandIns.start();
    }

    @Test
    public void launcherSignsInAndShowsTheHomeRows() {
        UserUtils.exit();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== Launcher: LoginActivity ==");
        print(login.findViewById(android.R.id.content), "  ");
        EditText phone = login.findViewById(R.id.et_phone);
        EditText password = login.findViewById(R.id.et_password);
        assertEquals("请输入手机号", phone.getHint().toString());
        assertEquals("请输入密码", password.getHint().toString());
        assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());

        phone.setText(StandIns.PHONE);
        password.setText(StandIns.PASSWORD);
        System.out.println("-- signing in as " + StandIns.PHONE + " / " + StandIns.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The sign-in answer arrives off the main thread. await idles the main looper between
        // polls so the posted callback can run, and the activity finishing marks that sign-in has
        // completed.
        StandIns.await(() -> login.isFinishing());
        // getNextStartedActivity removes the intent it returns, so it is read once and kept for
        // building MainActivity with the same extras.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(UserUtils.isLogin());

        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView list = main.findViewById(R.id.recycle);
        // Both counts are needed: the adapter can report items before layout has created any row
        // views, and the loop below reads child views.
        StandIns.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        System.out.println("== Home: " + list.getAdapter().getItemCount() + " exam projects of "
                + UserUtils.getName() + " (" + UserUtils.getTitle() + ") ==");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_status)
                    + " | [" + text(row, R.id.btn_set) + "]");
        }
        // The seeded account has three exam projects, and the first row's name field carries the
        // label prefix and the project name.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("名称：2026 冬季钢琴考级", text(list.getChildAt(0), R.id.tv_name));

        // Tapping the first row's btn_set must start ExamActivity with id 1 and status 0. The -1
        // defaults make a missing extra fail the assertion instead of passing.
        list.getChildAt(0).findViewById(R.id.btn_set).performClick();
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1L, exam.getLongExtra("id", -1));
        assertEquals(0, exam.getIntExtra("status", -1));
        System.out.println("-- row 1 opens ExamActivity id=" + exam.getLongExtra("id", -1)
                + " status=" + exam.getIntExtra("status", -1));
    }

    /**
     * Casts without checking: it throws if the id is absent from the row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each text view of the screen: its id, its text and its hint. */
    private static void print(View v, String indent) {
        // Walks depth-first in child order and passes indent unchanged, so the output is a flat
        // list. EditText and Button extend TextView, so fields and buttons are printed, and other
        // leaf views are skipped.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A view without an id has no resource entry name and looking it up would throw, so
            // the id part is left empty for it.
            String id = v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId());
            System.out.println(indent + v.getClass().getSimpleName() + id + ": \"" + t.getText() + "\""
                    + (t.getHint() != null ? " (hint \"" + t.getHint() + "\")" : ""));
        }
    }
}
