/*
 * Opens a private preferences file by name, either for reading or as an editor for writing.
 * Callers must commit or apply the editor.
 */
package com.yl.vlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpManager {

    public static SharedPreferences startRead(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor startWrite(Context context, String name) {
        return startRead(context, name).edit();
    }
}
