/*
 * A single Robolectric test that starts the app instead of checking it. It starts a TV renderer
 * and points the SSDP search at that renderer's address through a system property. It then
 * registers the media store over the chosen folder and builds the chosen main screen. After that
 * it may confirm the notice dialog, answers permission requests for about five seconds, and prints
 * the visible text of the screen and of any dialog still open. The properties must be set before
 * the activity is built, because the app's search and media load read them once they start.
 */
package com.yl.appdlna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.appdlna.main.App_A_Main;
import com.yl.appdlna.main.App_A_Main2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.MediaStoreProvider;
import standin.TvRenderer;

/**
 * The host's part of a start: runs the app under Robolectric the way a phone starts it, with the
 * stand-ins of stubs/ going, and prints what the screen shows. Properties: media (folder the media
 * store serves), screen (main2 for App_A_Main2), index (the "index" extra), confirm (tap 确定 on the
 * Wi-Fi notice).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TvRenderer tv = TvRenderer.start("客厅电视");
        System.setProperty("dlna.ssdp.address", tv.ssdpAddress());
        // Without a "media" property the store serves the working directory.
        System.setProperty("media.store.dir", System.getProperty("media", "."));
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Integer.getInteger reads the "index" system property, and uses 0 when it is absent or
        // not a number.
        Intent intent = new Intent().putExtra("index", Integer.getInteger("index", 0));
        Class<? extends Activity> screen = "main2".equals(System.getProperty("screen")) ? App_A_Main2.class : App_A_Main.class;
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after startup is taken as the notice. It is null if none was shown.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (Boolean.getBoolean("confirm") && notice != null) {
            // The user confirms the Wi-Fi notice.
            notice.findViewById(R.id.tv_confirm).performClick();
        }
        // answered holds the last request already handled, so each request is answered only once.
        ShadowActivity.PermissionsRequest answered = null;
        // 50 rounds of about 100 ms give background searching and loading about five seconds to
        // post their results to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                // The user taps Allow.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every permission asked for is reported as granted.
                int[] granted = new int[request.requestedPermissions.length];
                // The result callback is called by hand, because it is not delivered on its own in
                // this run.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                answered = request;
            }
            Thread.sleep(100);
        }
        print(activity.getWindow().getDecorView(), "");
        if (notice != null && notice.isShowing()) {
            System.out.println("[dialog]");
            print(notice.getWindow().getDecorView(), "  ");
        }
        // The renderer is stopped only after printing. If anything before this throws, the
        // renderer is not stopped.
        tv.stop();
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, all at the same indent, so the view tree becomes a
        // flat list of lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
