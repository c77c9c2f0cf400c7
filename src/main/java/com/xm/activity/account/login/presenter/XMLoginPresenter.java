/*
 * Forwards a name-and-password login to the account manager singleton and turns the manager's
 * callback into a call on the view, passing the error id on failure.
 */
package com.xm.activity.account.login.presenter;

import com.manager.account.AccountManager;
import com.xm.activity.account.login.contract.XMLoginContract;
import com.xm.activity.base.XMBasePresenter;

/**
 * Signs in with the account's user name and password through the SDK's account service.
 */
public class XMLoginPresenter extends XMBasePresenter<AccountManager> implements XMLoginContract.ILoginPresenter {

    private XMLoginContract.ILoginView iLoginView;

    public XMLoginPresenter(XMLoginContract.ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    @Override
    protected AccountManager getManager() {
        return AccountManager.getInstance();
    }

    @Override
    public void loginByAccount(String userName, String pwd) {
        // The result arrives only through this listener; success always reports error id 0, and
        // the msgId of either callback is not passed on.
        manager.login(userName, pwd, new AccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                iLoginView.onLoginResult(true, 0);
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                iLoginView.onLoginResult(false, errorId);
            }
        });
    }
}
