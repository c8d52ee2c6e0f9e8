package com.syvilix.evaluationtool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app. A missing key reads "", false or 0.
 */
public class SP {

    private static SP instance;
    private final Context context;
    private final SharedPreferences sp;

    private SP(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("evaluationtool", Context.MODE_PRIVATE);
    }

    /**
     * A new application context (a new process, or a new test) gets a new wrapper.
     */
    public static synchronized SP getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SP(app);
        }
        return instance;
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }
}
