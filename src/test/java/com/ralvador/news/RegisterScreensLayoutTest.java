/*
 * Builds the register and reset-password screens and checks the title bar position, the button
 * labels and the reset screen's answer to an empty submit. Both screens use the same registerBtn
 * id, so one lookup serves each.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news app's register and new-password screens: the title bar on top, the buttons saying what they do. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensLayoutTest {
    @Test
    public void registerHasItsTitleBarOnTopAndItsRegisterButton() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Runs the posted main-looper work so the layout has settled before the title bar's top is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A top of 0 means the title bar sits at its parent's upper edge, above all other content.
        assertEquals(0, activity.findViewById(R.id.titlebar_layout).getTop());
        assertEquals(activity.getString(R.string.regist), ((Button) activity.findViewById(R.id.registerBtn)).getText().toString());
    }

    @Test
    public void aNewPasswordEndsWithComplete() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        assertEquals(activity.getString(R.string.complete), ((Button) activity.findViewById(R.id.registerBtn)).getText().toString());
    }

    @Test
    public void anEmptyNewPasswordIsRefused() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The click comes with both password fields untouched, so the screen must refuse it and
        // fill error_desc rather than submit.
        activity.findViewById(R.id.registerBtn).performClick();
        assertEquals(activity.getString(R.string.confirm_twice_pwd_sample), ((TextView) activity.findViewById(R.id.error_desc)).getText().toString());
    }
}
