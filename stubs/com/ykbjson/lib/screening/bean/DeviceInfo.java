// Stand-in for the DLNA library's device bean: a MediaRenderer found by SSDP.
package com.ykbjson.lib.screening.bean;

public class DeviceInfo {
    private final String name, controlUrl;

    public DeviceInfo(String name, String controlUrl) {
        this.name = name;
        this.controlUrl = controlUrl;
    }

    public String getName() {
        return name;
    }

    /** The AVTransport service's absolute control URL, null when the device has none. */
    public String getControlUrl() {
        return controlUrl;
    }
}
