package com.manager.db;

import com.lib.sdk.struct.SDBDeviceInfo;

/**
 * Stand-in for the device SDK's cached device.
 */
public class XMDevInfo {

    private final SDBDeviceInfo sdbDevInfo;

    public XMDevInfo(SDBDeviceInfo sdbDevInfo) {
        this.sdbDevInfo = sdbDevInfo;
    }

    public SDBDeviceInfo getSdbDevInfo() {
        return sdbDevInfo;
    }
}
