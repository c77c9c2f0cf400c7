package com.manager.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device SDK's cache of the signed-in account's devices.
 */
public class DevDataCenter {

    private static final DevDataCenter INSTANCE = new DevDataCenter();
    private final List<XMDevInfo> devList = new ArrayList<>();

    public static DevDataCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void setDevList(List<XMDevInfo> devices) {
        devList.clear();
        devList.addAll(devices);
    }

    public synchronized List<XMDevInfo> getDevList() {
        return new ArrayList<>(devList);
    }

    /**
     * @return the cached device, or null when the account has none with that id
     */
    public synchronized XMDevInfo getDevInfo(String devId) {
        for (XMDevInfo xmDevInfo : devList) {
            if (xmDevInfo.getSdbDevInfo().getDevId().equals(devId)) {
                return xmDevInfo;
            }
        }
        return null;
    }
}
