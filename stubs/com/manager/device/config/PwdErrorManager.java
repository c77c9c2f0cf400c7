package com.manager.device.config;

/**
 * Stand-in for the device SDK's wrong-password handling.
 */
public class PwdErrorManager {

    /**
     * Resends the message that failed for a wrong device password.
     */
    public interface OnRepeatSendMsgListener {
        void onSendMsg(int msgId);
    }
}
