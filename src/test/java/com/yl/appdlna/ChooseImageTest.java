/*
 * Robolectric tests for the Dlna_ChooseImage activity, which reads images from a media store that
 * Host serves over a temporary folder. setUp writes two images and a text file with fixed
 * modification times. It then starts the activity with type "dlna_choose_image" and idles the main
 * looper until the grid has an adapter. The tests check which files the grid lists and in what
 * order, what the confirm button returns as the activity result, and what happens when nothing is
 * picked or no type is given.
 */
package com.yl.appdlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.yl.appdlna.main.activity.Dlna_ChooseImage;
import com.yl.appdlna.main.bean.DlnaCheckedPhotoBean;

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
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class ChooseImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Dlna_ChooseImage activity;
    private GridView grid;
    private File newer, older;

    @Before
    public void setUp() throws Exception {
        // By name a.jpg comes first, by date b.png does: the order shows the date sort.
        newer = tmp.newFile("a.jpg");
        older = tmp.newFile("b.png");
        // The text file is not an image, so the count of 2 in picksOneImageNewestFirst shows that
        // it is left out.
        tmp.newFile("notes.txt");
        // setLastModified takes milliseconds: 2,000,000,000,000 is later than 1,000,000,000,000,
        // so a.jpg is the newer file.
        newer.setLastModified(2_000_000_000_000L);
        older.setLastModified(1_000_000_000_000L);
        // The store must be registered before the activity is built, so the activity's first query
        // sees these three files.
        Host.mediaStore(tmp.getRoot());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dlna_ChooseImage.class)
                .putExtra("type", "dlna_choose_image");
        activity = Robolectric.buildActivity(Dlna_ChooseImage.class, intent).setup().get();
        grid = activity.findViewById(R.id.main_grid);
        // The adapter is set only after the load has posted back to the main thread, and await
        // idles the looper until that happens.
        Host.await(() -> grid.getAdapter() != null);
    }

    private String pathAt(int position) {
        return ((DlnaCheckedPhotoBean) grid.getAdapter().getItem(position)).get_path();
    }

    @Test
    public void picksOneImageNewestFirst() {
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer.getPath(), pathAt(0));
        assertEquals(older.getPath(), pathAt(1));
        // performItemClick takes a view, a position and an id. Position 1 is the older file, so it
        // is picked first.
        grid.performItemClick(null, 1, 1);
        // The limit is 1: a second image is not added.
        grid.performItemClick(null, 0, 0);
        // tv_right confirms the choice. The result carries the picked beans as a serializable list
        // under "bean".
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<?> picked = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals(1, picked.size());
        assertEquals(older.getPath(), ((DlnaCheckedPhotoBean) picked.get(0)).get_path());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingPickedOnlyToasts() throws Exception {
        // Confirming with nothing picked only shows a toast: there is no result and the activity
        // keeps running.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
        // Without a type there is no URI to query: the loading dialog still closes.
        Dlna_ChooseImage bare = Robolectric.buildActivity(Dlna_ChooseImage.class).setup().get();
        // The latest dialog is the loading dialog. await fails the test if the dialog is still
        // showing after about 10 s.
        Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, bare.findViewById(R.id.ll_no_data).getVisibility());
    }
}
