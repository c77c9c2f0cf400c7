/*
 * Drives login, the main screen's tabs and the device list through the Screens helpers under
 * Robolectric. Each test checks toasts, fragment visibility, tab values or which activity an
 * action starts.
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.manager.account.AccountManager;
import com.xm.activity.account.login.view.XMLoginActivity;
import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import com.xm.activity.main.XMMainActivity;
import com.xm.ui.widget.ButtonCheck;
import com.xm.ui.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import demo.xm.com.libxmfunsdk.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void goodAccountOpensMainScreen() {
        XMLoginActivity login = Screens.login(Screens.USER, Screens.PASSWORD);
        Screens.next(login, XMMainActivity.class);
    }

    @Test
    public void failedLoginShowsErrorId() {
        // The toast text is the login_failed string, a colon and the SDK error id.
        String failed = Screens.login(Screens.USER, "nope").getString(R.string.login_failed);
        assertEquals(failed + ":" + AccountManager.ERROR_USER_OR_PWD, ShadowToast.getTextOfLatestToast());

        // A blank user name fails as empty because the field trims it, and no screen starts.
        XMLoginActivity login = Screens.login("  ", Screens.PASSWORD);
        assertEquals(failed + ":" + AccountManager.ERROR_USER_EMPTY, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchTheDeviceList() {
        XMMainActivity main = Screens.mainScreen();
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.content);
        assertFalse(list.isHidden());

        main.findViewById(R.id.media).performClick();
        // Fragment transactions run on the main looper, so the looper is idled before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isHidden());
        // The tabs act as a pair: the tapped ButtonCheck holds 1 and the other holds 0.
        assertEquals(1, ((ButtonCheck) main.findViewById(R.id.media)).getBtnValue());
        assertEquals(0, ((ButtonCheck) main.findViewById(R.id.devicelist)).getBtnValue());

        main.findViewById(R.id.devicelist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isHidden());

        ((XTitleBar<?>) main.findViewById(R.id.xb_main_title)).findViewById(R.id.right_tv).performClick();
        // The title's right text opens the QR pairing screen.
        Screens.next(main, SetDevToRouterByQrCodeActivity.class);
    }

    @Test
    public void deviceListOpensPreviewOfTappedDevice() {
        XMMainActivity main = Screens.mainScreen();
        ListView list = main.findViewById(R.id.lv_dev_list);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1).toString().contains(Screens.DEV_WRONG_PWD));

        // performItemClick gets a null view, position 1 and id 1; the fragment reads only the
        // position.
        list.performItemClick(null, 1, 1);
        XMMonitorActivity monitor = Screens.next(main, XMMonitorActivity.class).get();
        // The monitor's title is the id of the tapped device, which shows the extra arrived.
        assertEquals(Screens.DEV_WRONG_PWD, ((XTitleBar<?>) monitor.findViewById(R.id.xb_monitor_title)).getTitleText());
    }
}
