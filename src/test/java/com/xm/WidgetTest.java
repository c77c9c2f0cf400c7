/*
 * Each test finds one widget in the shared test layout, drives it with clicks, touches, setters or
 * drawing, and checks text, visibility, callbacks or pixels. The host is a plain Activity, so the
 * widgets run without any app screen around them.
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.ui.widget.ItemSetLayout;
import com.xm.ui.widget.PtzView;
import com.xm.ui.widget.XMEditText;
import com.xm.ui.widget.XMPwdEditText;
import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.dialog.LoadingDialog;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;
import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;
import com.xm.ui.widget.icseelogoview.ICSeeLogoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import demo.xm.com.libxmfunsdk.R;

/**
 * The widget library as a layout inflates it (src/test/res/layout/widget_test.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    private Activity activity;

    @Before
    public void setUp() {
        // create alone does not lay anything out. Calling start, resume and visible after
        // setContentView attaches and measures the views, which the touch and drawing tests need
        // for real widths.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        activity.setContentView(R.layout.widget_test);
        controller.start().resume().visible();
    }

    @Test
    public void editTextClearsAndTrims() {
        XMEditText editText = activity.findViewById(R.id.et_test);
        View clear = editText.findViewById(R.id.btn_clear);
        assertEquals("Name", ((EditText) editText.findViewById(R.id.et_input)).getHint().toString());
        // Surrounding spaces are dropped: two spaces on each side of cam leave cam.
        editText.setEditText("  cam  ");
        assertEquals("cam", editText.getEditText());
        // The clear button follows the text: visible with text, gone when empty.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        assertEquals("", editText.getEditText());
        assertEquals(View.GONE, clear.getVisibility());

        editText.setEditable(false);
        assertFalse(editText.findViewById(R.id.et_input).isEnabled());
        // Making the field not editable also hides the clear button.
        assertEquals(View.GONE, clear.getVisibility());

        // Instances made in code, without layout attributes, trim too.
        XMEditText made = new XMEditText(activity);
        made.setEditText(" cam ");
        assertEquals("cam", made.getEditText());
        XMPwdEditText madePwd = new XMPwdEditText(activity);
        madePwd.setEditText(" pwd ");
        assertEquals("pwd", madePwd.getEditText());
    }

    @Test
    public void floatingHintLabelsEndOnTheAfterHint() {
        XMEditText editText = activity.findViewById(R.id.et_test);
        XMPwdEditText pwd = activity.findViewById(R.id.et_pwd_test);
        EditText input = editText.findViewById(R.id.et_input);
        EditText pwdInput = pwd.findViewById(R.id.et_pwd);
        // Each input is touched once; the hint change then runs over time.
        touch(input, MotionEvent.ACTION_DOWN, 1, 1);
        touch(pwdInput, MotionEvent.ACTION_DOWN, 1, 1);

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Twelve steps of 100 ms give 1.2 s of looper time, and each step draws the window, so
        // animations driven by drawing also advance.
        for (int step = 0; step < 12; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(bitmap));
        }
        assertEquals(View.VISIBLE, editText.findViewById(R.id.tv_hint).getVisibility());
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.tv_hint).getVisibility());
        // Both inputs end on the after-hint texts from the layout, with the hint label shown.
        assertEquals("Full name", input.getHint().toString());
        assertEquals("6-16 chars", pwdInput.getHint().toString());
    }

    @Test
    public void passwordToggleShowsAndHidesBothLinkedFields() {
        XMPwdEditText pwd = activity.findViewById(R.id.et_pwd_test);
        XMPwdEditText link = activity.findViewById(R.id.et_pwd_link);
        // Linking makes pwd's toggle act on the linked field too.
        pwd.linkOtherPwdEditText(link);
        pwd.setEditText(" secret ");
        assertEquals("secret", pwd.getEditText());
        EditText field = pwd.findViewById(R.id.et_pwd);
        EditText linked = link.findViewById(R.id.et_pwd);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

        pwd.findViewById(R.id.btn_show_pwd).performClick();
        // A null transformation shows plain text, and both fields change together.
        assertNull(field.getTransformationMethod());
        assertNull(linked.getTransformationMethod());

        pwd.findViewById(R.id.btn_show_pwd).performClick();
        // A second click masks both fields again.
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(linked.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void titleBarShowsAttrsAndCallsListeners() {
        XTitleBar<?> titleBar = activity.findViewById(R.id.xb_test);
        assertEquals("Title", titleBar.getTitleText());
        assertEquals("Add", titleBar.getRightTitleText());
        TextView tip = titleBar.findViewById(R.id.bottom_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Tip", tip.getText().toString());
        // An empty tip hides the tip line rather than leaving a blank one.
        titleBar.setBottomTip("");
        assertEquals(View.GONE, tip.getVisibility());

        final List<String> clicks = new ArrayList<>();
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftclick() {
                clicks.add("left");
            }
        });
        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                clicks.add("right");
            }
        });
        titleBar.findViewById(R.id.left_tv).performClick();
        titleBar.findViewById(R.id.right_tv).performClick();
        // Each button reaches only its own listener, in the order clicked.
        assertEquals(List.of("left", "right"), clicks);
    }

    @Test
    public void itemSetLayoutInflatesItsMainLayout() {
        ItemSetLayout item = activity.findViewById(R.id.isl_test);
        TextView title = item.findViewById(R.id.left_title_tv);
        assertEquals("Sound", title.getText().toString());
        assertNotNull(item.findViewById(R.id.main_layout).findViewById(R.id.tv_item_main));
        item.setLeftTitle("Mic");
        assertEquals("Mic", title.getText().toString());

        // An item built in code also inflates its left title view.
        ItemSetLayout made = new ItemSetLayout(activity);
        made.setLeftTitle("Mic");
        assertEquals("Mic", ((TextView) made.findViewById(R.id.left_title_tv)).getText().toString());
    }

    @Test
    public void ptzReportsDirectionAndRelease() {
        PtzView ptz = activity.findViewById(R.id.ptz_test);
        final List<String> reports = new ArrayList<>();
        ptz.setOnPtzViewListener(new PtzView.OnPtzViewListener() {
            @Override
            public void onPtzDirection(int direction, boolean isRelease) {
                reports.add(direction + (isRelease ? " released" : ""));
            }
        });
        // Touches are offsets from the view's center, which needs setUp's layout. A 1 px offset
        // stays silent, while a 50 px offset reports.
        float cx = ptz.getWidth() / 2f;
        float cy = ptz.getHeight() / 2f;
        touch(ptz, MotionEvent.ACTION_DOWN, cx + 1, cy);
        assertTrue("no report inside the dead zone", reports.isEmpty());
        touch(ptz, MotionEvent.ACTION_MOVE, cx + 50, cy);
        touch(ptz, MotionEvent.ACTION_MOVE, cx, cy - 50);
        touch(ptz, MotionEvent.ACTION_MOVE, cx, cy + 50);
        touch(ptz, MotionEvent.ACTION_MOVE, cx - 50, cy);
        touch(ptz, MotionEvent.ACTION_UP, cx - 50, cy);
        // Directions: right is 2, up 0, down 1, left 3; lifting the finger reports the last
        // direction again with isRelease true.
        assertEquals(List.of("2", "0", "1", "3", "3 released"), reports);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now; the last argument is metaState.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool, so it must not be used after this.
        event.recycle();
    }

    @Test
    public void loadingDialogShowsPromptAndDismisses() {
        LoadingDialog dialog = LoadingDialog.getInstance(activity);
        // One dialog per activity: a second getInstance returns the same object.
        assertSame(dialog, LoadingDialog.getInstance(activity));
        TextView prompt = dialog.getDialog().findViewById(R.id.promptTV);

        dialog.show("Loading");
        assertTrue(dialog.isShowing());
        assertEquals("Loading", prompt.getText().toString());
        // A prompt that is only a space hides the prompt line.
        dialog.show(" ");
        assertEquals(View.GONE, prompt.getVisibility());
        dialog.show();
        // show with no text falls back to the Waiting string and makes the line visible again.
        assertEquals(activity.getString(R.string.Waiting), prompt.getText().toString());
        assertEquals(View.VISIBLE, prompt.getVisibility());

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void geometryAnglesAndRotatedPoints() {
        // Angles are in degrees, clockwise from straight up with screen y growing down: (0, -10)
        // is 0, (10, 0) is 90, (0, 10) is 180, (-10, 0) is 270 and (-10, -10) is 315.
        assertEquals(0, GeometryUtils.getAngle(0, -10), 1e-9);
        assertEquals(90, GeometryUtils.getAngle(10, 0), 1e-9);
        assertEquals(180, GeometryUtils.getAngle(0, 10), 1e-9);
        assertEquals(270, GeometryUtils.getAngle(-10, 0), 1e-9);
        assertEquals(315, GeometryUtils.getAngle(-10, -10), 1e-9);
        // (-1, -1), up and to the left on screen, is quadrant 2.
        assertEquals(2, GeometryUtils.getQuadrant(-1, -1));

        GeometryPoints center = new GeometryPoints(50, 50);
        // This gives the point at an angle and radius from the center: 90 degrees at 10 from (50,
        // 50) is (60, 50), and 180 degrees is (50, 60).
        GeometryPoints right = GeometryUtils.getSameAngleDifferRadius(90, 10, center);
        assertEquals(60, right.x, 1e-4);
        assertEquals(50, right.y, 1e-4);
        GeometryPoints down = GeometryUtils.getSameAngleDifferRadius(180, 10, center);
        assertEquals(50, down.x, 1e-4);
        assertEquals(60, down.y, 1e-4);

        // Offsets (30, 40) lie exactly 50 from the center and (31, 40) about 50.6, so the two
        // checks pin the cut between them.
        assertTrue(GeometryUtils.isRotate(center, new GeometryPoints(80, 90)));
        assertFalse(GeometryUtils.isRotate(center, new GeometryPoints(81, 90)));
    }

    @Test
    public void logoDrawsBackgroundStepsAndBall() throws ReflectiveOperationException {
        ICSeeLogoView logo = activity.findViewById(R.id.logo_test);
        // The bitmap is a square with the view's width as its side.
        int size = logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(bitmap));
        // Near the top, a twentieth of the way down, nothing is drawn before a background step is
        // set.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(size / 2, size / 20));

        logo.setBackgroundStep(1);
        logo.startAnimation();
        logo.draw(new Canvas(bitmap));
        assertEquals(Color.parseColor("#6ac7c1"), bitmap.getPixel(size / 2, size / 20));
        // Step 1 paints two colors, one near the top and another a fifth of the way down.
        assertEquals(Color.parseColor("#00a89c"), bitmap.getPixel(size / 2, size / 5));

        // The ball falls twice, to the full width and then to 85% of it, and bounces up each time.
        Field mode = ICSeeLogoView.class.getDeclaredField("drawBallMode");
        // The test reads the private field by name, so renaming drawBallMode makes it fail with
        // NoSuchFieldException.
        mode.setAccessible(true);
        List<Boolean> bounced = new ArrayList<>();
        int[] pixels = new int[size * size];
        int deepest = -1;
        boolean rose = false;
        // The loop treats each draw as one frame and stops after two bounces or 3000 frames.
        for (int frame = 0; frame < 3000 && bounced.size() < 2; frame++) {
            // Clearing each frame keeps earlier ball positions out of the pixel scan.
            bitmap.eraseColor(Color.TRANSPARENT);
            logo.draw(new Canvas(bitmap));
            if (mode.getInt(logo) == 1) {
                bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
                int bottom = 0;
                for (int i = 0; i < pixels.length; i++) {
                    // The scan runs in row order, so the last white pixel gives the lowest white
                    // row, taken as the ball's bottom edge.
                    if (pixels[i] == Color.WHITE) {
                        bottom = i / size;
                    }
                }
                deepest = Math.max(deepest, bottom);
                // A rise counts once the bottom is more than 10 rows above the deepest row seen in
                // this fall.
                rose |= bottom < deepest - 10;
            } else if (deepest >= 0) {
                bounced.add(rose);
                deepest = -1;
                rose = false;
            }
        }
        assertEquals(List.of(true, true), bounced);
        logo.stopAnimation();
    }
}
