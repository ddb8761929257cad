// Stand-in for the MediaLoader library's file row.
package com.jiajunhui.xapp.medialoader.bean;

public class FileItem {
    private final String path, displayName, mime;
    private final long size, modified;

    /** modified is in seconds, as the media store's date_modified. */
    public FileItem(String path, String displayName, long size, String mime, long modified) {
        this.path = path;
        this.displayName = displayName;
        this.size = size;
        this.mime = mime;
        this.modified = modified;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getMime() {
        return mime;
    }

    public long getModified() {
        return modified;
    }
}
