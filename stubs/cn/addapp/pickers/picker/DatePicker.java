// Stand-in for AndroidPicker's DatePicker (cn.addapp.pickers, not served by any registry): year, month and
// day wheels between a start and an end date. With linkage on, the months follow the year and the days
// follow the year and month (month length, and the range's ends).
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Range, selection, linkage and listener setters only store fields, so they must be called before
 * WheelPicker.getContentView() calls makeWheels(), which builds the three wheels from them once.
 * Turning the year refills the months and then the days, and turning the month refills the days,
 * each keeping the old number clamped into the new range. With linkage on, the day range follows
 * the real month length; for example, February 2024 gives 1 to 29. Until the wheels exist, the
 * getters return the stored selection.
 */
public class DatePicker extends WheelPicker {
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private boolean canLinkage = true;
    private OnWheelListener onWheelListener;
    private Wheel yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** Month 1 to 12; a date outside the range shows its nearest end. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setCanLinkage(boolean canLinkage) {
        this.canLinkage = canLinkage;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    public String getSelectedYear() {
        return yearWheel == null ? String.valueOf(selectedYear) : yearWheel.getItem();
    }

    public String getSelectedMonth() {
        return monthWheel == null ? String.valueOf(selectedMonth) : monthWheel.getItem();
    }

    public String getSelectedDay() {
        return dayWheel == null ? String.valueOf(selectedDay) : dayWheel.getItem();
    }

    @Override
    protected Wheel[] makeWheels() {
        yearWheel = new Wheel();
        monthWheel = new Wheel();
        dayWheel = new Wheel();
        fill(yearWheel, startYear, endYear, selectedYear);
        fillMonths(selectedMonth, selectedDay);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillMonths(value(monthWheel), value(dayWheel));
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(newVal, yearWheel.getItem());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(value(dayWheel));
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(newVal, monthWheel.getItem());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newVal, dayWheel.getItem());
                }
            }
        });
        return new Wheel[]{yearWheel, monthWheel, dayWheel};
    }

    private void fillMonths(int month, int day) {
        int year = value(yearWheel);
        fill(monthWheel, canLinkage && year == startYear ? startMonth : 1,
                canLinkage && year == endYear ? endMonth : 12, month);
        fillDays(day);
    }

    private void fillDays(int day) {
        int year = value(yearWheel);
        int month = value(monthWheel);
        if (!canLinkage) {
            fill(dayWheel, 1, 31, day);
            return;
        }
        int length = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(dayWheel, year == startYear && month == startMonth ? startDay : 1,
                year == endYear && month == endMonth ? Math.min(endDay, length) : length, day);
    }

    /** Numbers from..to, with the one nearest to selected chosen. */
    private static void fill(Wheel wheel, int from, int to, int selected) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(from + i);
        }
        wheel.setItems(items, Math.max(from, Math.min(to, selected)) - from);
    }

    private static int value(Wheel wheel) {
        return Integer.parseInt(wheel.getItem());
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
