/*
 * Checks the Wi-Fi pairing screen end to end. With a connected SSID, the bitmap shown decodes back
 * to a payload naming that SSID, and the device manager's report of a device reading a payload
 * ends in a success or failure toast. Without Wi-Fi, no code is shown and the failure toast
 * appears at once.
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.manager.device.DeviceManager;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import com.xm.ui.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import demo.xm.com.libxmfunsdk.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    /**
     * Opens the QR screen from the main screen's title, as a user does.
     */
    private static SetDevToRouterByQrCodeActivity openFromMain() {
        Activity main = Screens.mainScreen();
        main.findViewById(R.id.xb_main_title).findViewById(R.id.right_tv).performClick();
        return Screens.next(main, SetDevToRouterByQrCodeActivity.class).get();
    }

    @Test
    public void deviceThatReadsTheCodeJoins() throws Exception {
        // This is the application's WifiManager, the same one the presenter later reaches through
        // the screen's application context.
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("HomeNet");
        // From here on the Wi-Fi service returns this connection info, so the presenter reads
        // HomeNet as the SSID.
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        SetDevToRouterByQrCodeActivity activity = openFromMain();

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's ARGB pixels go through ZXing's reader, so the check covers both encoding
        // and drawing, not just the text passed in.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The content doubles as the assertion message, shown if it lacks the SSID.
        assertTrue(content, content.contains("HomeNet"));

        // Reports a device as having read the given payload: a payload other than the one shown
        // ends in the failure toast, and the decoded one ends in success.
        DeviceManager.getInstance().onDevReadQrCode("0a1b2c3d4e5f6a7b", "S:HomeNet\nT:0000000000000000");
        assertEquals(activity.getString(R.string.set_dev_to_router_f), ShadowToast.getTextOfLatestToast());
        DeviceManager.getInstance().onDevReadQrCode("0a1b2c3d4e5f6a7b", content);
        assertEquals(activity.getString(R.string.set_dev_to_router_s), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWifiFailsAtOnceAndBackCloses() {
        SetDevToRouterByQrCodeActivity activity = openFromMain();
        // No connection info is set, so the presenter returns null, the image stays empty and the
        // failure toast appears at once.
        assertNull(((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable());
        assertEquals(activity.getString(R.string.set_dev_to_router_f), ShadowToast.getTextOfLatestToast());

        ((XTitleBar<?>) activity.findViewById(R.id.xb_set_dev_to_router)).findViewById(R.id.left_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
