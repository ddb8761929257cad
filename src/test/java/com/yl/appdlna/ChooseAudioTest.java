/*
 * Runs the audio chooser under Robolectric over a temp folder. One test checks that only audio
 * files are listed, newest first, and that confirming with nothing checked just toasts. It also
 * checks that checking rows keeps a single row checked and that confirming returns the checked
 * path and finishes. The other test checks that a folder without audio shows the no-data view and
 * never sets an adapter.
 */
package com.yl.appdlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.appdlna.main.activity.Dlna_ChooseAudio;
import com.yl.appdlna.main.music.DlnaFileAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
public class ChooseAudioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Starts the chooser over tmp's files and waits for the background scan to finish. */
    private Dlna_ChooseAudio start() throws Exception {
        Host.mediaStore(tmp.getRoot());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dlna_ChooseAudio.class)
                .putExtra("type", "dlna_choose_audio");
        Dlna_ChooseAudio activity = Robolectric.buildActivity(Dlna_ChooseAudio.class, intent).setup().get();
        View pb = activity.findViewById(R.id.ll_pb);
        // The progress view is hidden once the scan ends, so its visibility is the signal to wait
        // on.
        Host.await(() -> pb.getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void checksOneAudioNewestFirstAndReturnsItsPath() throws Exception {
        // By name a.mp3 comes first, by date b.m4a does: the order shows the date sort.
        File older = tmp.newFile("a.mp3"), newer = tmp.newFile("b.m4a");
        // Not audio, so it must not appear among the rows.
        tmp.newFile("notes.txt");
        // These times are in milliseconds: 1_000_000_000_000 ms is 1_000_000_000 s, the unit
        // DlnaAudioBean keeps as lTime.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(2_000_000_000_000L);
        Dlna_ChooseAudio activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        DlnaFileAdapter adapter = (DlnaFileAdapter) rv.getAdapter();
        // Two rows, because notes.txt is left out.
        assertEquals(2, adapter.getData().size());
        assertEquals(newer.getPath(), adapter.getData().get(0).getPath());

        // Nothing checked yet: only a toast.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("请先选择要投屏的音频", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Tapping row 0 and then row 1 leaves only row 1 checked, so checking is single choice.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(adapter.getData().get(0).isChecked());
        assertTrue(adapter.getData().get(1).isChecked());

        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Row 1 is the older a.mp3, so its path comes back in the "path" extra with RESULT_OK.
        assertEquals(older.getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAudioShowsNoData() throws Exception {
        tmp.newFile("notes.txt");
        Dlna_ChooseAudio activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
        // With no rows, the adapter is never attached at all, rather than attached empty.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }
}
