/*
 * One audio row from the media store scan. Name, path, size in bytes and time are fixed at
 * construction. The checked flag is set by the audio chooser and read when the row binds.
 */
package com.yl.appdlna.utils;

/** One scanned audio file; lTime is the modification time in seconds. */
public class DlnaAudioBean {
    private final String name;
    private final String path;
    private final long size;
    private final long lTime;
    private String type;
    private boolean checked;

    public DlnaAudioBean(String name, String path, long size, long lTime) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.lTime = lTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getlTime() {
        return lTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
