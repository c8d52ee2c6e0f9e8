package com.syvilix.evaluationtool.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The server's date format, e.g. "2024-05-01 09:30:00".
     */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Parses a DEFAULT_PATTERN date; -1 when the text is empty or in another form.
     */
    public static long string2Millis(String text) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }
}
