/*
 * Describes a loading dialog that can show an optional prompt and an embedded animation, with
 * cancel rules and a destroy step for release.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;

import com.xm.ui.widget.listener.IAnimController;

public interface ILoadingDlg {
    void show(String prompt);

    void embedAnimation(IAnimController iAnimController);

    void show();

    void dismiss();

    Dialog getDialog();

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean flag);

    void destroy();
}
