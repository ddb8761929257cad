/*
 * Name of the shared preferences file that holds flags such as wifi_tishi.
 */
package com.yl.vlibrary.app;

public class LConstant {
    public static final String SP_NAME = "vlibrary_sp";
}
