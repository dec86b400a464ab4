/*
 * Robolectric checks on the account screens' layouts. Each test builds one activity through its
 * lifecycle, then reads positions, sizes, button texts, colours or the enabled state. The helper
 * open also drains the main looper, so work the screen posted has run before any view is read. The
 * helper word reads a button's text by view id.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screens: the title bar on top, each screen's button saying what it does. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensLayoutTest {
    /**
     * setup() drives the activity through create, start and resume. Idling the main looper
     * afterwards runs anything the screen posted during those steps, so views hold their final
     * state when the test reads them.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The view is cast to Button, so the id must name a Button. An id missing from the layout
     * gives null from findViewById, and the call then throws NullPointerException.
     */
    private static String word(Activity activity, int button) {
        return ((Button) activity.findViewById(button)).getText().toString();
    }

    @Test
    public void registerHasItsTitleBarOnTopAndItsRegisterButton() {
        RegisterActivity activity = open(RegisterActivity.class);
        // getTop is measured from the view's parent, so 0 means the title bar starts at its
        // parent's top edge, not necessarily the screen's.
        assertEquals(0, activity.findViewById(R.id.titlebar_layout).getTop());
        // The expected text comes from the string resource rather than a literal, so the check
        // holds in whatever locale the resources supply.
        assertEquals(activity.getString(R.string.regist), word(activity, R.id.registerBtn));
    }

    @Test
    public void registerAsksNameThenHiddenPasswordsThenRegisters() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().visible().get();
        // Each view must start strictly below the one before it. Starting at 0 also requires the
        // nickname field to sit below its parent's top edge: a field at top 0 fails the first
        // comparison.
        int top = 0;
        for (int view : new int[] {R.id.nick_name, R.id.password, R.id.re_password, R.id.registerBtn}) {
            assertTrue(activity.findViewById(view).getTop() > top);
            top = activity.findViewById(view).getTop();
        }
        // Both password fields must mask their text. A plain field returns null or another
        // transformation, and the instanceof check fails.
        for (int field : new int[] {R.id.password, R.id.re_password}) {
            assertTrue(((TextView) activity.findViewById(field)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void theProfileHasItsTitleBarOnTopAndItsLogOutButton() {
        UserInfoEditActivity activity = open(UserInfoEditActivity.class);
        assertEquals(0, activity.findViewById(R.id.titlebar_layout).getTop());
        assertEquals(activity.getString(R.string.logout), word(activity, R.id.bt_logout));
    }

    @Test
    public void phoneLoginsButtonSaysLogin() {
        LoginActivity activity = open(LoginActivity.class);
        assertEquals(activity.getString(R.string.login), word(activity, R.id.loginBtn));
    }

    @Test
    public void settingANameEndsWithComplete() {
        SetUserNameActivity activity = open(SetUserNameActivity.class);
        assertEquals(activity.getString(R.string.complete), word(activity, R.id.complete));
    }

    @Test
    public void aNewPasswordEndsWithComplete() {
        ResetPasswordActivity activity = open(ResetPasswordActivity.class);
        assertEquals(activity.getString(R.string.complete), word(activity, R.id.complete));
    }

    @Test
    public void aFilledNewPasswordCanBeCompletedAfterPickingTheCountry() {
        // The controller is kept, not just the activity, so the test can drive pause and resume
        // after filling the form.
        org.robolectric.android.controller.ActivityController<ResetPasswordActivity> screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
        ResetPasswordActivity activity = screen.get();
        ((TextView) activity.findViewById(R.id.phone)).setText("13800000000");
        ((TextView) activity.findViewById(R.id.verifyCode)).setText("1234");
        ((TextView) activity.findViewById(R.id.password)).setText("secret1");
        // The complete button must be enabled after onResume once all three fields are filled: an
        // 11-digit phone, a 4-digit code and a 7-character password.
        screen.pause().resume(); // back from the country list
        assertTrue(activity.findViewById(R.id.complete).isEnabled());
    }

    @Test
    public void theTitleReadsOnItsDarkBar() {
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        android.view.View bar = activity.findViewById(R.id.titlebar_layout);
        int title = ((TextView) bar.findViewById(R.id.view_titlebar_title)).getCurrentTextColor();
        // The cast requires the bar's background to be a plain ColorDrawable; a gradient or shaped
        // drawable would throw ClassCastException here.
        int back = ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor();
        // Color.luminance gives 0 for black and 1 for white, so title and bar must differ by more
        // than half that range. For example, text at 1.0 on a bar at 0.3 differs by 0.7 and
        // passes.
        assertTrue(Math.abs(android.graphics.Color.luminance(title) - android.graphics.Color.luminance(back)) > 0.5f);
    }

    @Test
    public void theProfilesRowsHaveRoom() {
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().visible().get();
        // A height of 0 means the row collapsed or is gone, so every listed profile row must get
        // some vertical space after layout.
        for (int row : new int[] {R.id.head_layout, R.id.gender_layout, R.id.edit_layout,
                R.id.location_layout, R.id.apply_layout, R.id.vip_layout, R.id.safe_layout, R.id.change_password_layout}) {
            assertTrue(activity.findViewById(row).getHeight() > 0);
        }
    }
}
