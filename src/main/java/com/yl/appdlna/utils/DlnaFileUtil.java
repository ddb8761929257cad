package com.yl.appdlna.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class DlnaFileUtil {

    /**
     * Renames the file inside its folder and returns the renamed file; throws when the rename fails.
     */
    public static File rename(File file, String newName) throws IOException {
        File dest = new File(file.getParent(), newName);
        if (!file.renameTo(dest)) {
            throw new IOException("rename failed: " + file + " -> " + newName);
        }
        return dest;
    }

    /**
     * Asks the media scanner to scan one file.
     */
    public static void sendBroadcastFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Deletes a file, or a folder's content (and the folder itself when deleteThisPath), and
     * removes each deleted path from the media store. Throws when a delete fails.
     */
    public static void deleteFolderFile(Context context, String path, boolean deleteThisPath) throws IOException {
        File file = new File(path);
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteFolderFile(context, f.getPath(), true);
            }
            if (!deleteThisPath) {
                return;
            }
        }
        if (!file.delete()) {
            throw new IOException("delete failed: " + path);
        }
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
    }
}
