package com.yl.vlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelp {

    /**
     * True when every given permission is held; asks for nothing.
     */
    public static boolean justCheckPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
