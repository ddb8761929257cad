// Stand-in for the DLNA library's registry listener: gets the whole device list on each change.
package com.ykbjson.lib.screening.listener;

import com.ykbjson.lib.screening.bean.DeviceInfo;

import java.util.List;

public interface DLNARegistryListener {
    void onDeviceChanged(List<DeviceInfo> deviceInfos);
}
