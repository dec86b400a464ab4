package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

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

        ShadowToast.reset();
        activity.findViewById(R.id.qq_login).performClick();
        assertEquals(activity.getString(R.string.login_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
