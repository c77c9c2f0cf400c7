/*
 * startSetDevToRouterByQrCode reads the connected SSID, asks the device manager to start pairing
 * for it, and draws a QR code holding the SSID and the token the manager returns. The bitmap is
 * returned synchronously, while the outcome comes later through the manager's listener, which
 * forwards it to the view. A caller therefore shows the code first and then waits for
 * onSetDevToRouterResult.
 */
package com.xm.activity.device.router.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.device.router.contract.SetDevToRouterByQrCodeContract;

/**
 * Shows the connected Wi-Fi and a pairing token as a QR code; a device that reads it joins that
 * Wi-Fi, and the SDK reports the result.
 */
public class SetDevToRouterByQrCodePresenter extends XMBasePresenter<DeviceManager>
        implements SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodePresenter {

    /**
     * Side of the square QR bitmap in pixels; 512 * 512 gives 262144 pixels, about 1 MiB at four
     * bytes each.
     */
    private static final int QR_CODE_SIZE = 512;
    private SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView iSetDevToRouterView;

    public SetDevToRouterByQrCodePresenter(SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView iSetDevToRouterView) {
        this.iSetDevToRouterView = iSetDevToRouterView;
    }

    @Override
    protected DeviceManager getManager() {
        return DeviceManager.getInstance();
    }

    @Override
    public Bitmap startSetDevToRouterByQrCode() {
        // Taken from the application context so the Wi-Fi service holds no reference to the
        // screen.
        WifiManager wifiManager = (WifiManager) iSetDevToRouterView.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        // No connection, or the platform's unknown-SSID placeholder, ends here with null before
        // the manager is asked to pair.
        if (ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // A UTF-8 SSID comes in double quotes.
        ssid = ssid.replaceAll("^\"|\"$", "");
        String token = manager.startSetDevToRouterByQrCode(ssid, new DeviceManager.OnSetDevToRouterListener() {
            @Override
            public void onSetDevToRouterResult(boolean isSuccess, XMDevInfo xmDevInfo) {
                iSetDevToRouterView.onSetDevToRouterResult(isSuccess, xmDevInfo);
            }
        });
        // Pairing has already started when encoding runs, so a null from the catch below, unlike
        // the early one, comes after the manager began.
        try {
            // The payload is two lines, for example S:HomeNet and then T: followed by the token.
            BitMatrix matrix = new QRCodeWriter().encode("S:" + ssid + "\nT:" + token,
                    BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
            int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
            for (int y = 0; y < QR_CODE_SIZE; y++) {
                for (int x = 0; x < QR_CODE_SIZE; x++) {
                    // Row-major fill: pixel (x, y) sits at y * 512 + x, black for a set module and
                    // white otherwise, matching createBitmap's layout with a stride equal to the
                    // width.
                    pixels[y * QR_CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
