/*
 * Shows each dialog on a bare activity, taps its views by id, and records what the listeners
 * report in one list. The list is checked against the expected order at the end of each test.
 * Helpers read the number wheels from the dialog's wheel container, so tests can set wheel values
 * and read each wheel's last shown entry.
 */
package com.syvilix.evaluationtool.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.history.entity.OrderDetailEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The first commit's dialogs: what each reports on confirm, and that cancel only closes. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * Collects reports in call order; JUnit makes a new instance for each test method, so the list
     * starts empty every time.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void a14_dialogsReportWhatIsChosen() {
        ChoseImageDialog image = show(new ChoseImageDialog(activity, new ChoseImageDialog.OnSelectListener() {
            public void clickChosePhoto() { reports.add("album"); }
            public void clickTakePhoto() { reports.add("camera"); }
        }));
        tap(image, R.id.bt_album);
        // The same image dialog is shown again for the camera tap, and it ends up closed after
        // that tap too.
        tap(show(image), R.id.bt_camera);
        CustomSingleSelectorDialog single = show(new CustomSingleSelectorDialog(activity,
                new String[]{"男", "女", "其他"}, (str, i) -> reports.add(str + i)));
        // Value 2 picks the third item, and the listener gets its text and index, which gives 其他2.
        wheels(single).get(0).setValue(2);
        tap(single, R.id.nest_confirm);
        DateSelectorDialog date = show(new DateSelectorDialog(activity, reports::add));
        // Confirming without moving the wheels reports today's date as year, month and day, with
        // the month counted from 1.
        tap(date, R.id.nest_confirm);
        Calendar now = Calendar.getInstance();
        assertEquals(Arrays.asList("album", "camera", "其他2", now.get(Calendar.YEAR) + "年"
                + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE) + "日"), reports);
        assertFalse(image.isShowing() || single.isShowing() || date.isShowing());

        // ProgressDialog resolves to the class in this package, since there is no platform import
        // for that name.
        Dialog progress = show(new ProgressDialog(activity));
        assertTrue(progress.isShowing());
        CommenDialog comment = show(new CommenDialog(activity, new Gson().fromJson("{teacherName:'王老师',"
                + "committeeName:'音协',authenticationCode:'A01',remark:'节奏稳'}", OrderDetailEntity.class)));
        // The code is shown after its label, while the other three fields appear exactly as given.
        assertEquals("王老师|音协|评审资质编号：A01|节奏稳", text(comment, R.id.tv_name) + "|" + text(comment, R.id.tv_school)
                + "|" + text(comment, R.id.tv_no) + "|" + text(comment, R.id.tv_commen));
    }

    @Test
    public void confirmRunsItsListenerAndCancelOnlyCloses() {
        View.OnClickListener ok = v -> reports.add("ok");
        // The one-button form hides the left button; tapping the right one reports ok and, as the
        // end shows, leaves the dialog open.
        CustomDialog one = show(new CustomDialog(activity, "提示", "内容", "知道了", ok));
        assertEquals(View.GONE, one.findViewById(R.id.tv_left).getVisibility());
        tap(one, R.id.tv_right);
        // An empty content hides the content view; the left tap runs its own listener, and the
        // dialog stays open.
        CustomDialog two = show(new CustomDialog(activity, "提示", "", v -> reports.add("left"), ok, "否", "是"));
        assertEquals(View.GONE, two.findViewById(R.id.tv_content).getVisibility());
        tap(two, R.id.tv_left);
        // Here the left button only closes the dialog, without any report.
        CustomDialog three = show(new CustomDialog(activity, "提示", "内容", "确定", ok, "取消"));
        tap(three, R.id.tv_left);
        // The texts after the listener label the right button, then the left; left closes
        // silently, and right adds the final ok.
        CustomDialog four = show(new CustomDialog(activity, "提示", "内容", ok, "好的", "算了"));
        assertEquals("好的|算了", text(four, R.id.tv_right) + "|" + text(four, R.id.tv_left));
        tap(four, R.id.tv_left);
        tap(four, R.id.tv_right);
        assertFalse(three.isShowing() || four.isShowing());
        assertTrue(one.isShowing() && two.isShowing());

        // A null listener is accepted when only cancelling; each cancel button closes its dialog
        // without any report.
        ChoseImageDialog image = show(new ChoseImageDialog(activity, null));
        tap(image, R.id.bt_cancel);
        CustomSingleSelectorDialog single = show(new CustomSingleSelectorDialog(activity, new String[]{"a"}, null));
        tap(single, R.id.nest_back);
        DateSelectorDialog date = show(new DateSelectorDialog(activity, null));
        tap(date, R.id.nest_back);
        assertFalse(image.isShowing() || single.isShowing() || date.isShowing());
        assertEquals(Arrays.asList("ok", "left", "ok"), reports);
    }

    @Test
    public void datePickerEndsAtTodayAndFollowsTheYear() {
        DateSelectorDialog date = show(new DateSelectorDialog(activity, reports::add));
        List<NumberPicker> w = wheels(date);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DATE);
        // The year wheel runs from 1900 up to the current year, and the month and day wheels end
        // at today.
        assertEquals("1900", w.get(0).getDisplayedValues()[0]);
        assertEquals(String.valueOf(year), last(w.get(0)));
        assertEquals(String.valueOf(month), last(w.get(1)));
        assertEquals(String.valueOf(day), last(w.get(2)));
        // One year back lets the months run to 12; then value 0, January, lets the days run to 31.
        w.get(0).setValue(w.get(0).getValue() - 1);
        assertEquals("12", last(w.get(1)));
        w.get(1).setValue(0);
        assertEquals("31", last(w.get(2)));
        tap(date, R.id.nest_confirm);
        // The day wheel keeps today's day, which fits in January's 31, and it is reported with the
        // earlier year and month 1.
        assertEquals((year - 1) + "年1月" + day + "日", reports.get(0));
    }

    private static String last(NumberPicker wheel) {
        // Indexing displayed values by getMaxValue assumes the wheel's minimum value is 0.
        return wheel.getDisplayedValues()[wheel.getMaxValue()];
    }

    private static <D extends Dialog> D show(D dialog) {
        dialog.show();
        return dialog;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        // The wheels sit in the first child of wheelview_container, and each child of that row is
        // cast to NumberPicker. For the date dialog they come in year, month, day order.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.wheelview_container)).getChildAt(0);
        List<NumberPicker> wheels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            wheels.add((NumberPicker) row.getChildAt(i));
        }
        return wheels;
    }
}
