/*
 * Robolectric tests of the login screen. The two social sign-in buttons must each end in the
 * login-exception toast without closing the screen. On a tall phone-sized screen, the phone form
 * must show its main controls, and the account link must switch it to the account fields. setUp
 * initialises ImageLoader with the app's cache directory before any screen is built.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;

import com.ralvador.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signing in with Weibo or QQ from the login screen: the SDK's answer (an error here) ends the attempt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialSignInTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void weiboAndQqSignInEndInTheirSdksErrorAndTheUserStaysOnTheLoginScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.sina_login).performClick();
        assertEquals(activity.getString(R.string.login_exception), ShadowToast.getTextOfLatestToast());

        // Clears the recorded toasts, so the next assertion sees only a toast raised by the second
        // tap and not the first one again.
        ShadowToast.reset();
        activity.findViewById(R.id.qq_login).performClick();
        assertEquals(activity.getString(R.string.login_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void thePhoneFormShowsLoginTheLinksAndTheSocialRowAndSwitchesToTheAccountFields() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.phone, R.id.loginBtn, R.id.findPwdBtn, R.id.question, R.id.weichat_login}) {
            // getGlobalVisibleRect returns false when no part of the view is on screen. The
            // failure message is the id's resource name, so a failure names the view.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        // isShown also checks every ancestor's visibility, so the password field counts as hidden
        // even if only its container is hidden.
        assertFalse(activity.findViewById(R.id.password).isShown());
        activity.findViewById(R.id.account_login).performClick();
        assertTrue(activity.findViewById(R.id.password).isShown() && !activity.findViewById(R.id.phone).isShown());
    }
}
