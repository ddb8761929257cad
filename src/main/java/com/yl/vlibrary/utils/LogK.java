/*
 * Logs error-level messages under the single fixed tag LogK.
 */
package com.yl.vlibrary.utils;

import android.util.Log;

public class LogK {
    private static final String TAG = "LogK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
