// Stand-in for Android's media store, which Robolectric lacks: serves the files under the folder named
// by System property media.store.dir as MediaStore images/audio/video/files rows.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    static final List<String> COLS = Arrays.asList("_id", "_data", "_display_name", "title", "mime_type", "_size", "date_modified");
    static final String TYPES = " jpg image/jpeg jpeg image/jpeg png image/png gif image/gif mp3 audio/mpeg m4a audio/mp4"
            + " wav audio/wav aac audio/aac mp4 video/mp4 3gp video/3gpp mkv video/x-matroska avi video/x-msvideo ";

    static void list(File dir, List<File> out) {
        File[] fs = dir.listFiles();
        if (fs == null) return;
        for (File f : fs) {
            if (f.isDirectory()) list(f, out);
            else out.add(f);
        }
    }

    static String mime(String name) {
        int i = TYPES.indexOf(" " + name.substring(name.lastIndexOf('.') + 1).toLowerCase() + " ");
        return i < 0 ? null : TYPES.substring(i).split(" ")[2];
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Uri path: external/{images,audio,video}/media[/id] or external/file[/id]; _id is the 1-based rank by name. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<File> all = new ArrayList<>();
        list(new File(System.getProperty("media.store.dir")), all);
        Collections.sort(all, Comparator.comparing(File::getName).thenComparing(File::getPath));
        String kind = uri.getPathSegments().get(1), last = uri.getLastPathSegment();
        String prefix = kind.equals("file") ? "" : kind.replaceAll("s$", "") + "/";
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            File f = all.get(i);
            String name = f.getName(), m = mime(name);
            if (m == null ? !prefix.isEmpty() : !m.startsWith(prefix)) continue;
            if (last.matches("\\d+") && Long.parseLong(last) != i + 1) continue;
            rows.add(new Object[]{i + 1L, f.getAbsolutePath(), name, name.replaceFirst("\\.[^.]*$", ""), m,
                    f.length(), f.lastModified() / 1000});
        }
        if (sortOrder != null && sortOrder.startsWith("date_modified")) {
            Collections.sort(rows, (a, b) -> Long.compare((Long) a[6], (Long) b[6]));
            if (sortOrder.toUpperCase().endsWith(" DESC")) Collections.reverse(rows);
        }
        String[] cols = projection == null ? COLS.toArray(new String[0]) : projection;
        MatrixCursor c = new MatrixCursor(cols);
        for (Object[] r : rows) {
            Object[] out = new Object[cols.length];
            for (int j = 0; j < cols.length; j++) {
                int k = COLS.indexOf(cols[j]);
                out[j] = k < 0 ? null : r[k];
            }
            c.addRow(out);
        }
        return c;
    }

    /** The store reflects the folder: a "_data=?" row counts as deleted once its file is gone. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The Uri and selection are ignored and nothing is removed, whereas Android's media store
        // deletes the matching rows itself.
        String p = args[0];
        return p.startsWith(System.getProperty("media.store.dir")) && !new File(p).exists() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
