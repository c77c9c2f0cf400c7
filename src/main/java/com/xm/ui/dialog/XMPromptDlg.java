/*
 * Static helpers that build AlertDialogs on the given activity. The password prompt writes the
 * typed text into the caller's device info and only then asks the listener to resend the failed
 * message.
 */
package com.xm.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.device.config.PwdErrorManager;

import demo.xm.com.libxmfunsdk.R;

/**
 * 提示对话框
 */
public class XMPromptDlg {

    /**
     * Shows the view in a dialog that a touch outside closes.
     */
    public static void onShow(Activity activity, View view) {
        new AlertDialog.Builder(activity).setView(view).show();
    }

    /**
     * Asks for the device password. OK stores it in the device info and resends the message that
     * failed.
     */
    public static void onShowPasswordErrorDialog(Activity activity, final SDBDeviceInfo sdbDeviceInfo, final int msgId,
                                                 final PwdErrorManager.OnRepeatSendMsgListener listener) {
        final EditText etPwd = new EditText(activity);
        // Masks the typed characters; this field is the dialog's whole content.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // There is no cancel button, so closing the dialog any other way stores nothing and
        // resends nothing.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.input_dev_pwd)
                .setView(etPwd)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the resend so the resend sees it; an empty field stores an
                        // empty password.
                        sdbDeviceInfo.setDevPassword(etPwd.getText().toString());
                        listener.onSendMsg(msgId);
                    }
                })
                .show();
    }
}
