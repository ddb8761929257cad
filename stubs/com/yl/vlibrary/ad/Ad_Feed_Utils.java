// Stand-in for the feed-ad service of the cast page: shows no ad.
package com.yl.vlibrary.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public class Ad_Feed_Utils {

    public void show_ad(Activity activity, FrameLayout container, String tag) {
    }

    public static void cancelTag(String tag) {
    }
}
