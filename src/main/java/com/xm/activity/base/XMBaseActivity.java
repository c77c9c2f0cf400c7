/*
 * Subclasses must call super.onCreate first, because only then are screenWidth and presenter set
 * and the device id delivered, so code after it can use them. The wait dialog helpers both go
 * through LoadingDialog.getInstance, which returns one dialog per activity, so hideWaitDialog
 * dismisses the dialog that showWaitDialog opened. As the title bar's left-click listener, the
 * activity closes the screen.
 */
package com.xm.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.dialog.LoadingDialog;

/**
 * Base of every screen: builds the presenter, hands it the device id that the starting Intent
 * carries, and offers toasts, screen changes and the wait dialog.
 */
public abstract class XMBaseActivity<T extends XMBasePresenter> extends FragmentActivity implements XTitleBar.OnLeftClickListener {

    /**
     * Intent extra that carries the id of the device a screen works on.
     */
    public static final String INTENT_DEV_ID = "devId";

    protected T presenter;
    protected int screenWidth;

    /**
     * May return null for a screen without a presenter.
     */
    public abstract T getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full display width in pixels, read once at creation, not the width of any view.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        presenter = getPresenter();
        if (presenter != null) {
            // Without the extra, getStringExtra returns null, so a screen opened with no device id
            // gives its presenter a null id.
            presenter.setDevId(getIntent().getStringExtra(INTENT_DEV_ID));
        }
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public void turnToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showWaitDialog() {
        LoadingDialog.getInstance(this).show();
    }

    public void hideWaitDialog() {
        LoadingDialog.getInstance(this).dismiss();
    }

    @Override
    public void onLeftclick() {
        finish();
    }
}
