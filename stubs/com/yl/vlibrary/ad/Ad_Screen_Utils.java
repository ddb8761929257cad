// Stand-in for the full-screen ad service: shows no ad.
package com.yl.vlibrary.ad;

import android.app.Activity;

public class Ad_Screen_Utils {
    public void init(Activity activity) {
    }
}
