/*
 * Drives the main screen under Robolectric against a renderer started by the test. One test checks
 * that the wifi notice comes back on each resume until its confirm button stores the wifi_tishi
 * flag. The other waits for the TV to be found and checks that casting before connecting only
 * warns. It then connects by tapping the row, casts a picked video and reads back the commands the
 * TV received. Finally it casts a missing file to see the failure toast.
 */
package com.yl.appdlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.yl.appdlna.app.PConstant;
import com.yl.appdlna.main.App_A_Main;
import com.yl.appdlna.simpledlna.DlnaPlayerUtil;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.SpManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.TvRenderer;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TvRenderer tv;

    @After
    public void stopTv() {
        // tv stays null in tests that never start a renderer.
        if (tv != null) tv.stop();
    }

    /**
     * Runs the main looper's queued tasks so posted dialogs, toasts and results take effect before
     * the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiNoticeShowsOnEachResumeUntilConfirmed() {
        ActivityController<App_A_Main> c = Robolectric.buildActivity(App_A_Main.class).setup();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        // A notice that is dismissed without confirming must show again on the next resume.
        c.pause().resume();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.tv_confirm).performClick();
        assertFalse(second.isShowing());
        // Confirming is what writes the flag into the library's preference file.
        assertTrue(SpManager.startRead(c.get(), LConstant.SP_NAME).getBoolean("wifi_tishi", false));
        c.pause().resume();
        idle();
        // No new dialog appears on the later resume: the latest dialog is still the confirmed one.
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void foundTvConnectsAndPlaysPickedVideo() throws Exception {
        File video = tmp.newFile("clip.mp4");
        // 12345 zero bytes, so the size the TV reports can be checked exactly.
        Files.write(video.toPath(), new byte[12345]);
        Host.mediaStore(tmp.getRoot());
        tv = TvRenderer.start("客厅电视");
        // Points DLNA discovery at the renderer's SSDP address through a system property.
        System.setProperty("dlna.ssdp.address", tv.ssdpAddress());
        // Marks the wifi notice as confirmed, so no dialog covers the screen.
        SpManager.startWrite(RuntimeEnvironment.getApplication(), LConstant.SP_NAME).putBoolean("wifi_tishi", true).commit();
        // The player and device are statics on PConstant and can carry over from an earlier test.
        // Clearing them makes the first cast take the not-connected branch of
        // DlnaPlayerUtil.toPlay.
        PConstant.mDLNAPlayer = null;
        PConstant.deviceInfo = null;

        App_A_Main a = Robolectric.buildActivity(App_A_Main.class).setup().get();
        ListView list = a.findViewById(R.id.deviceListView);
        // Waits until the list holds exactly the one renderer.
        Host.await(() -> list.getCount() == 1);
        assertEquals("客厅电视", ((DeviceInfo) list.getItemAtPosition(0)).getName());
        // The cast type choices are already shown before any device is connected.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_choose_type).getVisibility());
        // Picking before connecting must end at the not-connected toast and send nothing; the
        // first command the TV later receives is the one from the real cast.
        pickVideo(a);
        assertEquals("请先连接设备! ", ShadowToast.getTextOfLatestToast());

        // Tapping the row connects to the TV, and only this tap's result toasts, as tracked by
        // PConstant.connectType.
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("连接设备成功", ShadowToast.getTextOfLatestToast());
        // Lets the one second after the connect result pass, so connectType is false again before
        // the cast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickVideo(a);
        Host.await(() -> "投屏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The video is announced with a local HTTP address on any port, its file name, the video
        // item class and its exact 12345-byte size. Play follows as the second command.
        assertTrue(tv.received().get(0).matches("SetAVTransportURI http://127\\.0\\.0\\.1:\\d+/clip\\.mp4 object\\.item\\.videoItem 12345 bytes"));
        assertEquals("Play", tv.received().get(1));

        // A path that does not exist, cast with type 2 (video) on the same connected player, must
        // end at the failure toast.
        DlnaPlayerUtil.toPlay(a, tmp.getRoot() + "/gone.mp4", 2);
        Host.await(() -> "投屏失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** tv_video opens the system picker; the picker returns the store's only video. */
    private static void pickVideo(Activity a) {
        a.findViewById(R.id.tv_video).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Reads the id of the first row of the picker's collection, which is the store's only
        // video.
        Cursor c = a.getContentResolver().query(pick.getData(), new String[]{"_id"}, null, null, null);
        c.moveToFirst();
        // Answers the pick with that row's content URI; idle then lets the screen handle the
        // result and start the cast.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(pick.getData(), c.getLong(0))));
        idle();
    }
}
