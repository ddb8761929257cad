/*
 * Keeps the application object in a static field at start-up, so code without a Context can call
 * getContext().
 */
package com.yl.vlibrary.app;

import android.app.Application;
import android.content.Context;

public class LApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
