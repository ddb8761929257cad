// Stand-in for the DLNA library's connect listener.
package com.ykbjson.lib.screening.listener;

import com.ykbjson.lib.screening.bean.DeviceInfo;

public interface DLNADeviceConnectListener {
    void onConnect(DeviceInfo deviceInfo, int errorCode);

    void onDisconnect(DeviceInfo deviceInfo, int code, int reason);
}
