package com.manager.device.media;

import com.lib.MsgContent;
import com.manager.device.media.attribute.PlayerAttribute;

/**
 * Stand-in for the device SDK's media player base: one player attribute and its listener.
 */
public abstract class MediaManager {

    protected final PlayerAttribute playerAttribute;
    protected OnMediaManagerListener listener;

    protected MediaManager(PlayerAttribute playerAttribute) {
        this.playerAttribute = playerAttribute;
    }

    public void setOnMediaManagerListener(OnMediaManagerListener listener) {
        this.listener = listener;
    }

    public interface OnMediaManagerListener {
        void onMediaPlayState(PlayerAttribute playerAttribute, int status);

        void onShowRateAndTime(PlayerAttribute playerAttribute, boolean isShow, String dateStr, String rate);

        void onFailed(PlayerAttribute playerAttribute, int msgId, int errorId);

        void onVideoBufferEnd(PlayerAttribute playerAttribute, MsgContent msg);
    }
}
