/*
 * One grid image: its name, its file path (which the image adapter decodes for the thumbnail) and
 * its picked flag (which the adapter flips on a tap and reads to show the check mark).
 */
package com.yl.appdlna.main.bean;

import java.io.Serializable;

/**
 * One image of the chooser grid and whether it is picked.
 */
public class DlnaCheckedPhotoBean implements Serializable {
    private String _name;
    private String _path;
    private boolean _check;

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_path() {
        return _path;
    }

    public void set_path(String _path) {
        this._path = _path;
    }

    public boolean is_check() {
        return _check;
    }

    public void set_check(boolean _check) {
        this._check = _check;
    }
}
