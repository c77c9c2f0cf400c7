/*
 * The view supplies a Context for system services and receives the pairing outcome; the presenter
 * returns the QR bitmap at once and reports the outcome later through that view.
 */
package com.xm.activity.device.router.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.manager.db.XMDevInfo;

public interface SetDevToRouterByQrCodeContract {

    interface ISetDevToRouterByQrCodeView {
        Context getContext();

        void onSetDevToRouterResult(boolean isSuccess, XMDevInfo xmDevInfo);
    }

    interface ISetDevToRouterByQrCodePresenter {
        /**
         * @return the QR code that the device is to read, or null when no Wi-Fi is connected
         */
        Bitmap startSetDevToRouterByQrCode();
    }
}
