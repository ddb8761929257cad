/*
 * Reads audio rows from the media store through one shared instance. It queries the external audio
 * table for name, path, size and modification time, and keeps only rows whose path still exists as
 * a file.
 */
package com.yl.appdlna.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reads the audio files of the media store. */
public class DlnaFileMusicScanManager {
    private static final DlnaFileMusicScanManager INSTANCE = new DlnaFileMusicScanManager();

    public static DlnaFileMusicScanManager getInstance() {
        return INSTANCE;
    }

    /** The media store's audio files that still exist on disk, in the store's order. */
    public List<DlnaAudioBean> scanMusic(Context context) {
        List<DlnaAudioBean> list = new ArrayList<>();
        // The column indices read below (0 to 3) follow this projection order, so reordering it
        // means changing those reads.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_MODIFIED}, null, null, null);
        // A null cursor gives an empty list instead of an error.
        if (c == null) {
            return list;
        }
        while (c.moveToNext()) {
            String path = c.getString(1);
            // The store can still list files that were removed from disk; such rows are skipped.
            if (new File(path).exists()) {
                list.add(new DlnaAudioBean(c.getString(0), path, c.getLong(2), c.getLong(3)));
            }
        }
        c.close();
        return list;
    }
}
