/*
 * Pairs the login view and presenter: the presenter signs in by name and password and reports the
 * outcome to the view.
 */
package com.xm.activity.account.login.contract;

public interface XMLoginContract {

    interface ILoginView {
        /**
         * @param errorId the sign-in service's error id when the login failed
         */
        void onLoginResult(boolean isSuccess, int errorId);
    }

    interface ILoginPresenter {
        void loginByAccount(String userName, String pwd);
    }
}
