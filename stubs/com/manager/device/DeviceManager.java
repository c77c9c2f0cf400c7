package com.manager.device;

import android.view.ViewGroup;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.XMDevInfo;
import com.manager.device.media.monitor.MonitorManager;

import java.security.SecureRandom;

/**
 * Stand-in for the device SDK's device manager: creates preview players and runs the pairing
 * session of adding a device to the router by QR code. A camera is not rebuilt: the device side of
 * pairing is the call {@link #onDevReadQrCode}, which hands back what the device read.
 */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();
    private final SecureRandom random = new SecureRandom();
    private String pairingSsid;
    private String pairingToken;
    private OnSetDevToRouterListener pairingListener;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public MonitorManager createMonitorPlayer(ViewGroup surfaceView, String devId) {
        return new MonitorManager(surfaceView, devId);
    }

    /**
     * Starts a pairing session for the Wi-Fi; the returned token goes into the QR code.
     */
    public synchronized String startSetDevToRouterByQrCode(String ssid, OnSetDevToRouterListener listener) {
        pairingSsid = ssid;
        pairingToken = String.format("%016x", random.nextLong());
        pairingListener = listener;
        return pairingToken;
    }

    /**
     * The device side: a device that read a QR code hands back its content. It joins when the
     * content holds the running session's Wi-Fi and token; the session then ends.
     */
    public synchronized void onDevReadQrCode(String devId, String content) {
        if (pairingListener == null) {
            return;
        }
        OnSetDevToRouterListener listener = pairingListener;
        if (content != null && content.contains(pairingSsid) && content.contains(pairingToken)) {
            pairingListener = null;
            listener.onSetDevToRouterResult(true, new XMDevInfo(new SDBDeviceInfo(devId, devId, "")));
        } else {
            listener.onSetDevToRouterResult(false, null);
        }
    }

    public interface OnSetDevToRouterListener {
        void onSetDevToRouterResult(boolean isSuccess, XMDevInfo xmDevInfo);
    }
}
