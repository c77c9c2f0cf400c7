/*
 * Lets a user sign in with an account name and password. A click on the login button hands both
 * field texts to the presenter, which reports back through onLoginResult. A failure shows a long
 * toast with the error id, and success opens the main screen.
 */
package com.xm.activity.account.login.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.xm.activity.account.login.contract.XMLoginContract;
import com.xm.activity.account.login.presenter.XMLoginPresenter;
import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.main.XMMainActivity;
import com.xm.ui.widget.BtnColorBK;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMPwdEditText;

import demo.xm.com.libxmfunsdk.R;

/**
 * 账号登录界面
 */
public class XMLoginActivity extends XMBaseActivity<XMLoginPresenter> implements XMLoginContract.ILoginView {

    private XMEditText etUserName;
    private XMPwdEditText etPassword;
    private BtnColorBK btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_login);
        initView();
    }

    private void initView(){
        etUserName = findViewById(R.id.et_account_username);
        etPassword = findViewById(R.id.et_account_pwd);

        btnLogin = findViewById(R.id.login_page_btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at click time, so the latest text is sent; no empty-value
                // check happens here.
                presenter.loginByAccount(etUserName.getEditText(),etPassword.getEditText());
            }
        });
    }

    @Override
    public XMLoginPresenter getPresenter() {
        return new XMLoginPresenter(this);
    }

    @Override
    public void onLoginResult(boolean isSuccess, int errorId) {
        if (!isSuccess) {
            // For example, errorId -1 produces the failed-login text followed by ":-1".
            showToast(getString(R.string.login_failed) + ":" + errorId, Toast.LENGTH_LONG);
        } else {
            turnToActivity(XMMainActivity.class);
        }
    }
}
