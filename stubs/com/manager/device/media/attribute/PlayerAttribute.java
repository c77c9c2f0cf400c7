package com.manager.device.media.attribute;

/**
 * Stand-in for the device SDK's player state: the device played and the last snapshot's path.
 */
public class PlayerAttribute {

    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_SNAPSHOT = 19;

    private final String devId;
    private String tempSaveImagePath;

    public PlayerAttribute(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public String getTempSaveImagePath() {
        return tempSaveImagePath;
    }

    public void setTempSaveImagePath(String tempSaveImagePath) {
        this.tempSaveImagePath = tempSaveImagePath;
    }
}
