package com.lib.sdk.struct;

/**
 * Stand-in for the device SDK's device record: id, name and the password the app has saved for
 * the device.
 */
public class SDBDeviceInfo {

    private final String devId;
    private final String devName;
    private String devPassword;

    public SDBDeviceInfo(String devId, String devName, String devPassword) {
        this.devId = devId;
        this.devName = devName;
        this.devPassword = devPassword;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }
}
