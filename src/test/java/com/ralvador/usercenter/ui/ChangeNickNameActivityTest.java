/*
 * Checks that tapping the button with no nickname entered shows the nickname hint as a toast. R
 * comes from the news package here, so the ids and the string are resolved from that resource set.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;

import com.ralvador.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Completing the account after a social sign-in: the button checks the form on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ChangeNickNameActivityTest {
    @Test
    public void completeWithoutANameSaysOneIsNeeded() {
        ChangeNickNameActivity activity = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        activity.findViewById(R.id.loginBtn).performClick();

        // ShadowToast reports only the most recent toast, so a later toast raised during the same
        // click would replace the hint and fail the check.
        assertEquals(activity.getString(R.string.hint_nickname), ShadowToast.getTextOfLatestToast());
    }
}
