/*
 * Copies the four fields of a MediaLoader file item into a plain row, the kind kept in
 * PConstant.infoLists. Name and path can be changed later; size and modified time stay as copied
 * at construction.
 */
package com.yl.appdlna.main.bean;

import com.jiajunhui.xapp.medialoader.bean.FileItem;

/**
 * One local video row, copied from a MediaLoader item. Modified is in seconds.
 */
public class FileInfo {
    private String displayName;
    private String path;
    private long size;
    private long modified;

    public FileInfo(FileItem item) {
        displayName = item.getDisplayName();
        path = item.getPath();
        size = item.getSize();
        modified = item.getModified();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public long getModified() {
        return modified;
    }
}
