/*
 * Robolectric tests for App_A_Main and App_A_Main2, whose "index" extra chooses the layout. Index
 * 0 gives a ViewPager2 of all pages with a bottom icon bar. Index 2 in App_A_Main shows only the
 * local videos page, with a back arrow and no bottom bar. start builds an activity and idles the
 * main looper. icon reads which mipmap resource an icon's drawable came from, so the checked and
 * unchecked icons can be compared.
 */
package com.yl.appdlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.yl.appdlna.main.App_A_Main;
import com.yl.appdlna.main.App_A_Main2;
import com.yl.appdlna.main.fragment.App_F_Two;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static <T extends Activity> T start(Class<T> cls, int index) {
        // The intent has no component: buildActivity aims it at cls.
        Intent intent = new Intent().putExtra("index", index);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling runs work posted during setup, such as attaching the pages' fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int icon(Activity activity, int id) {
        // Robolectric records the resource id a drawable was created from. This works only for
        // drawables loaded from resources.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bottomIconsSelectPageMarkIconAndSetTitle() {
        App_A_Main activity = start(App_A_Main.class, 0);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        // The back arrow is INVISIBLE, not GONE, so it still takes its space in the title bar.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_back).getVisibility());

        // iv_2 selects page 1. Each bottom icon selects the page one below its number.
        activity.findViewById(R.id.iv_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("本地视频", ((TextView) activity.findViewById(R.id.tv_tp)).getText().toString());
        // Selecting page 1 unmarks the first icon and shows the checked image on the second.
        assertEquals(R.mipmap.app_image_bottom_01, icon(activity, R.id.iv_1));
        assertEquals(R.mipmap.app_image_bottom_02_checked, icon(activity, R.id.iv_2));

        activity.findViewById(R.id.iv_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.app_image_bottom_03_checked, icon(activity, R.id.iv_3));
        // The third page sets an empty title.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_tp)).getText().toString());
    }

    @Test
    public void indexShowsThatPageAloneWithBackArrow() {
        App_A_Main activity = start(App_A_Main.class, 2);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getItemCount());
        // The single page is the App_F_Two fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof App_F_Two);
        assertEquals("本地视频", ((TextView) activity.findViewById(R.id.tv_tp)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void mainTwoHidesFirstIconAndBackArrowFinishes() {
        App_A_Main2 activity = start(App_A_Main2.class, 0);
        // In App_A_Main2 the first icon is hidden and the pager has two pages. Tapping iv_3 still
        // marks its icon.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_1).getVisibility());
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        activity.findViewById(R.id.iv_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.app_image_bottom_03_checked, icon(activity, R.id.iv_3));

        // With index 3 the back arrow shows, and tapping it finishes the activity.
        App_A_Main2 single = start(App_A_Main2.class, 3);
        single.findViewById(R.id.iv_back).performClick();
        assertTrue(single.isFinishing());
    }
}
