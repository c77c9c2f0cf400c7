/*
 * Chains screens the way a user would. login fills the two fields and taps the button, next turns
 * the intent a screen started into a fully set-up activity, and mainScreen joins the two.
 */
package com.xm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xm.activity.account.login.view.XMLoginActivity;
import com.xm.activity.main.XMMainActivity;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMPwdEditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import demo.xm.com.libxmfunsdk.R;

/**
 * Walks the app as a user does: signs in on the launcher screen and opens what a screen starts.
 * The account is the one in the device SDK stand-in's cloud.json.
 */
final class Screens {

    /**
     * Account the SDK accepts; the login tests use a different password to make it fail.
     */
    static final String USER = "demo";
    static final String PASSWORD = "demo1234";
    /**
     * Device ids as they appear in the list. The first device opens with its saved password; the
     * second plays only after DEV_WRONG_PWD_OWN is typed.
     */
    static final String DEV_OK = "8a3c51f20d7e4b69";
    static final String DEV_WRONG_PWD = "f1e2d3c4b5a69788";
    static final String DEV_WRONG_PWD_OWN = "garden-1357";

    private Screens() {
    }

    /**
     * Types the user and password on the login screen, taps login and returns that screen.
     */
    static XMLoginActivity login(String user, String password) {
        XMLoginActivity login = Robolectric.buildActivity(XMLoginActivity.class).setup().get();
        ((XMEditText) login.findViewById(R.id.et_account_username)).setEditText(user);
        ((XMPwdEditText) login.findViewById(R.id.et_account_pwd)).setEditText(password);
        login.findViewById(R.id.login_page_btn_login).performClick();
        return login;
    }

    /**
     * Signs in with the stand-in's account and opens the main screen that login starts.
     */
    static XMMainActivity mainScreen() {
        return next(login(USER, PASSWORD), XMMainActivity.class).get();
    }

    /**
     * Opens the activity that the given one started last.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast and names the intent it did get, which is null when nothing started, for
        // example after a failed login.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // setup drives create, start, resume and visible, so the returned screen is on show.
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
