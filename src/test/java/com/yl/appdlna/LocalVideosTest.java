/*
 * Robolectric tests for the local videos page, which App_A_Main shows alone when its "index" extra
 * is 2. The page reads a media store over a temporary folder that holds two mp4 files and a text
 * file. setUp waits until exactly two rows are shown. The helpers find a row by the text of its
 * file name, open that row's "more" popup and pick an option, and then fill in and confirm the
 * dialog that opens. The tests cover sizes, dates and reloading; renaming and deleting, and their
 * effect on the disk, the list and the broadcasts; and opening the player or casting when no TV is
 * connected.
 */
package com.yl.appdlna;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yl.appdlna.app.PConstant;
import com.yl.appdlna.main.App_A_Main;
import com.yl.appdlna.simpledlna.video.Dlna_Video;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;


/** The local videos page (App_A_Main, "index" 2) over a stand-in media store. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File clip, trip;
    private App_A_Main activity;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        clip = file("clip.mp4", 1536);
        trip = file("trip.mp4", 512);
        file("note.txt", 10);
        Host.mediaStore(tmp.getRoot());
        // mDLNAPlayer is static and outlives a test, so it is cleared to make every test start
        // with no connected player. rowOpensPlayerAndCastNeedsTv depends on this.
        PConstant.mDLNAPlayer = null;
        activity = Robolectric.buildActivity(App_A_Main.class, new Intent(app, App_A_Main.class).putExtra("index", 2)).setup().get();
        rv = activity.findViewById(R.id.recycler_view);
        // rows() idles the looper on every poll. Exactly two rows means the text file is not
        // listed.
        Host.await(() -> rows().size() == 2);
        // With no item animator, a removed row leaves the RecyclerView at once instead of staying
        // a child until its animation ends. Without this, row() could still find a deleted row.
        rv.setItemAnimator(null);
    }

    private File file(String name, int size) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), new byte[size]);
        // The fixed modification time makes the expected date known.
        f.setLastModified(1600000000000L);
        return f;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private List<View> rows() {
        // Pending layout and posted updates are applied before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children that contain a tv_file_name view count as rows. Any other child is
            // skipped.
            if (rv.getChildAt(i).findViewById(R.id.tv_file_name) != null) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private View row(String name) {
        for (View v : rows()) {
            if (name.equals(text(v, R.id.tv_file_name))) return v;
        }
        // Gives null when no row shows that name. The tests use this to check that a row is gone.
        return null;
    }

    /** Picks an option of the row's "more" popup; returns the latest dialog. */
    private Dialog more(String name, int option) {
        row(name).findViewById(R.id.iv_more).performClick();
        // The popup is found as the application's most recently shown PopupWindow.
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        pw.getContentView().findViewById(option).performClick();
        assertFalse(pw.isShowing());
        // Gives null if no dialog has been shown in this test. rowOpensPlayerAndCastNeedsTv relies
        // on that.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog d, String input) {
        // A null input leaves the text field as it is, which for a new rename dialog means empty.
        if (input != null) ((EditText) d.findViewById(R.id.et_input)).setText(input);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void listsOnlyVideosWithSizeAndDate() throws Exception {
        assertEquals(2, rows().size());
        // 1536 bytes divided by 1024 is 1.5, shown as "1.5KB". 512 bytes is under 1024, so it
        // stays in bytes as "512.0B".
        assertEquals("1.5KB", text(row("clip.mp4"), R.id.tv_file_size));
        assertEquals("512.0B", text(row("trip.mp4"), R.id.tv_file_size));
        // The expected date uses the same pattern and the default time zone, so the check holds in
        // any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1600000000000L), text(row("clip.mp4"), R.id.tv_file_time));
        // The page's view made again loads the store again: each video is still listed once.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Detaching and then attaching the fragment destroys its view and builds it again, and
        // that reloads the store.
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The progress bar being gone marks the end of the reload.
        Host.await(() -> page.getView().findViewById(R.id.pb).getVisibility() == View.GONE);
        RecyclerView again = page.getView().findViewById(R.id.recycler_view);
        // The count is 2, not 4: the reload replaces the list rather than adding to it.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) again.getAdapter()).getData().size());
    }

    @Test
    public void renamesAndDeletesFromMorePopup() {
        Dialog d = more("clip.mp4", R.id.tv_rename);
        // The rename dialog shows the file's full path.
        assertEquals(clip.getPath(), text(d.getWindow().getDecorView(), R.id.tv_text));
        // An empty name is refused and the dialog stays open.
        confirm(d, null); // empty name: nothing happens
        assertTrue(d.isShowing());
        confirm(d, "movie.mp4");
        File movie = new File(tmp.getRoot(), "movie.mp4");
        // The file is renamed on disk and the list changes with it: the old name's row is gone and
        // the new name's row is shown.
        assertTrue(movie.exists() && !clip.exists() && row("movie.mp4") != null && row("clip.mp4") == null);
        // The first broadcast sent carries the renamed file's URI.
        assertEquals(Uri.fromFile(movie), shadowOf(app).getBroadcastIntents().get(0).getData());

        d = more("trip.mp4", R.id.tv_delete);
        assertEquals("确认删除 trip.mp4 ?", text(d.getWindow().getDecorView(), R.id.tv_text));
        confirm(d, null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted file is gone from the disk and from the list, and one row remains.
        assertTrue(!trip.exists() && row("trip.mp4") == null && rows().size() == 1);
        // Already gone from disk: the delete fails, the row stays, no toast.
        movie.delete();
        confirm(more("movie.mp4", R.id.tv_delete), null);
        // The toast count stays at 1, the earlier success toast, so the failed delete shows no
        // toast.
        assertTrue(ShadowToast.shownToastCount() == 1 && row("movie.mp4") != null);
    }

    @Test
    public void rowOpensPlayerAndCastNeedsTv() {
        // Tapping a row starts Dlna_Video. The started intent is captured and used to build that
        // activity, which checks the extras it carries.
        row("trip.mp4").performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dlna_Video.class.getName(), it.getComponent().getClassName());
        Dlna_Video video = Robolectric.buildActivity(Dlna_Video.class, it).setup().get();
        assertEquals("trip.mp4", text(video.getWindow().getDecorView(), R.id.tv_title));
        // The VideoView plays the tapped file's path, as passed in the intent.
        assertEquals(trip.getPath(), shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoPath());
        video.findViewById(R.id.iv_back).performClick();
        assertTrue(video.isFinishing());
        // No TV connected: both cast buttons only toast.
        row("trip.mp4").findViewById(R.id.iv_dlna).performClick();
        assertEquals("请先连接设备!", ShadowToast.getTextOfLatestToast().trim());
        // The popup's cast option shows no dialog. With the row's cast button, that makes two
        // toasts in all.
        assertNull(more("clip.mp4", R.id.tv_dlna));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
