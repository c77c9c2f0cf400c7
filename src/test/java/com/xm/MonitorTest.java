/*
 * Opens the live preview from the device list and checks four things: playback starts after a
 * short delay, stops and resumes with the activity lifecycle, and survives a quick close. It also
 * checks that a capture writes a JPEG, and that the password dialog keeps coming back until the
 * device accepts one. Playback is judged by whether the preview surface holds a child view.
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.utils.XUtils;
import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.activity.main.XMMainActivity;
import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Objects;

import demo.xm.com.libxmfunsdk.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorTest {

    /**
     * Signs in, taps the device at that position in the list and opens its preview.
     */
    private static ActivityController<XMMonitorActivity> openMonitor(int position) {
        XMMainActivity main = Screens.mainScreen();
        ((ListView) main.findViewById(R.id.lv_dev_list)).performItemClick(null, position, position);
        return Screens.next(main, XMMonitorActivity.class);
    }

    private static void waitForStart() {
        // Advances the main looper by 500 ms of virtual time, which in these tests is enough for
        // the delayed preview start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean playing(XMMonitorActivity monitor) {
        // Exactly one child in the surface container counts as playing; none means stopped.
        return ((ViewGroup) monitor.findViewById(R.id.fl_monitor_surface)).getChildCount() == 1;
    }

    @Test
    public void previewFollowsTheScreenLifecycle() {
        ActivityController<XMMonitorActivity> controller = openMonitor(0);
        XMMonitorActivity monitor = controller.get();
        assertEquals(Screens.DEV_OK, ((XTitleBar<?>) monitor.findViewById(R.id.xb_monitor_title)).getTitleText());
        // The surface is 16:9 to the display width; for example, 1080 px wide gives 1080 * 9 / 16
        // = 607 px high with integer division.
        assertEquals(monitor.getResources().getDisplayMetrics().widthPixels * 9 / 16,
                monitor.findViewById(R.id.fl_monitor_surface).getLayoutParams().height);
        assertFalse(playing(monitor));

        waitForStart();
        Dialog wait = LoadingDialog.getInstance(monitor).getDialog();
        // The wait dialog was shown while the preview started and is dismissed once it plays.
        assertTrue(ShadowDialog.getShownDialogs().contains(wait));
        assertFalse(wait.isShowing());
        assertTrue(playing(monitor));

        // A quick resume between two pauses must not leave playback running once the delay passes,
        // and a later resume must restart it.
        controller.pause().resume().pause();
        waitForStart();
        assertFalse(playing(monitor));
        controller.resume();
        waitForStart();
        assertTrue(playing(monitor));

        ((XTitleBar<?>) monitor.findViewById(R.id.xb_monitor_title)).findViewById(R.id.left_tv).performClick();
        // The left title button finishes the screen; the lifecycle is then run to destroy by hand.
        assertTrue(monitor.isFinishing());
        controller.pause().stop().destroy();

        ActivityController<XMMonitorActivity> reopened = openMonitor(0);
        ((XTitleBar<?>) reopened.get().findViewById(R.id.xb_monitor_title)).findViewById(R.id.left_tv).performClick();
        reopened.pause().stop().destroy();
        // The second screen is closed before its start delay passes. Idling 600 ms afterwards lets
        // any delayed work run against the destroyed screen, and the test passes only if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void captureWritesAJpegAndShowsIt() throws IOException {
        XMMonitorActivity monitor = openMonitor(0).get();
        waitForStart();
        monitor.findViewById(R.id.btn_capture).performClick();

        // The capture is registered with the media store as a JPEG, and exactly one .jpg file
        // lands in the path from XUtils.
        assertEquals("image/jpeg", shadowOf(monitor.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        File[] files = new File(XUtils.getAndroidPath(monitor)).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, files.length);
        try (FileInputStream in = new FileInputStream(files[0])) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data and not
            // just a JPEG name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // The capture is then shown in a dialog whose iv_test image has a drawable.
        assertNotNull(((ImageView) shown.findViewById(R.id.iv_test)).getDrawable());
    }

    @Test
    public void wrongSavedPasswordAsksUntilTheDeviceAccepts() {
        XMMonitorActivity monitor = openMonitor(1).get();
        waitForStart();
        // The saved password of the second device is rejected, so nothing plays and a password
        // dialog is open.
        assertFalse(playing(monitor));

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Objects.requireNonNull(shadowOf(ask).getView())).setText("guess");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A wrong guess brings up a new dialog rather than reusing the old one.
        assertNotSame(ask, again);
        assertFalse(playing(monitor));

        ((EditText) Objects.requireNonNull(shadowOf(again).getView())).setText(Screens.DEV_WRONG_PWD_OWN);
        // Typing the device's own password makes the preview play.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing(monitor));
    }
}
