/*
 * Shows a QR code that the presenter produces to set a device up on a router, and reports the
 * outcome. The bitmap is built synchronously when the screen is created. Later the presenter calls
 * onSetDevToRouterResult with success or failure, and each result is shown as a long toast. The
 * title bar's left button closes the screen.
 */
package com.xm.activity.device.router.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.manager.db.XMDevInfo;
import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.router.contract.SetDevToRouterByQrCodeContract;
import com.xm.activity.device.router.presenter.SetDevToRouterByQrCodePresenter;
import com.xm.ui.widget.XTitleBar;

import demo.xm.com.libxmfunsdk.R;

/**
 * 通过二维码方式匹配设备到路由器
 */
public class SetDevToRouterByQrCodeActivity extends XMBaseActivity<SetDevToRouterByQrCodePresenter>
        implements SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView {

    private XTitleBar xbTitle;
    private ImageView ivQrCode;

    @Override
    public SetDevToRouterByQrCodePresenter getPresenter() {
        // Each call creates a new presenter bound to this view.
        return new SetDevToRouterByQrCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_dev_to_router_by_qr_code);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        xbTitle = findViewById(R.id.xb_set_dev_to_router);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }

    private void initListener(){
        xbTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftclick() {
                finish();
            }
        });
    }

    private void initData(){
        // The QR bitmap is built at once. A null result means setup could not start, and it shows
        // the same toast as a failed result. The final outcome arrives later through
        // onSetDevToRouterResult.
        Bitmap bitmap = presenter.startSetDevToRouterByQrCode();
        if(bitmap != null){
            ivQrCode.setImageBitmap(bitmap);
        } else {
            showToast(getString(R.string.set_dev_to_router_f), Toast.LENGTH_LONG);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSetDevToRouterResult(boolean isSuccess, XMDevInfo xmDevInfo) {
        // The device info passed with the result is not read here; only the success flag picks the
        // toast text.
        if(isSuccess){
            showToast(getString(R.string.set_dev_to_router_s), Toast.LENGTH_LONG);
        } else {
            showToast(getString(R.string.set_dev_to_router_f), Toast.LENGTH_LONG);
        }
    }
}
