package com.yl.appdlna.app;

import com.ykbjson.lib.screening.DLNAPlayer;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.yl.appdlna.main.bean.FileInfo;

import java.util.List;

/**
 * State shared between pages: the connected TV (set by the cast page) and the video list that
 * Dlna_Video opens.
 */
public class PConstant {
    // True from a device tap until one second after its connect result, so only that tap toasts.
    public static boolean connectType;
    public static DLNAPlayer mDLNAPlayer;
    public static DeviceInfo deviceInfo;
    public static List<FileInfo> infoLists;
}
