package com.syvilix.evaluationtool;

import android.app.Application;

/**
 * The application object; getInstance() hands it to code that has no Context of its own.
 */
public class TheApplication extends Application {

    private static TheApplication instance;

    public static TheApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
