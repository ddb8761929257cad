// Stand-in for the MediaLoader library: loads every file of the media store, newest first.
package com.jiajunhui.xapp.medialoader;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.jiajunhui.xapp.medialoader.bean.FileItem;
import com.jiajunhui.xapp.medialoader.bean.FileResult;
import com.jiajunhui.xapp.medialoader.callback.OnFileLoaderCallBack;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
    private static final MediaLoader LOADER = new MediaLoader();

    public static MediaLoader getLoader() {
        return LOADER;
    }

    /** Queries off the main thread and calls back on it. */
    public void loadFiles(final FragmentActivity activity, final OnFileLoaderCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FileItem> items = new ArrayList<>();
                Cursor c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                        null, null, null, "date_modified DESC");
                while (c != null && c.moveToNext()) {
                    items.add(new FileItem(c.getString(c.getColumnIndexOrThrow("_data")),
                            c.getString(c.getColumnIndexOrThrow("_display_name")),
                            c.getLong(c.getColumnIndexOrThrow("_size")),
                            c.getString(c.getColumnIndexOrThrow("mime_type")),
                            c.getLong(c.getColumnIndexOrThrow("date_modified"))));
                }
                if (c != null) c.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(new FileResult(items));
                    }
                });
            }
        }).start();
    }
}
