package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.news.CaptureXActivityTest;
import com.ralvador.news.web.plugins.LoadQQGamePlugin;
import com.ralvador.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The QQ game page's sign-in call opens the Tencent sign-in screen; the platform sign-in fails (no SDK) and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class TencentLoginActivityTest {

    @Test
    public void thePageSignInOpensTheScreenAndQqSignInFailsVisibly() throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new LoadQQGamePlugin(null, CaptureXActivityTest.pageOf(page)).onHandle("wanba_loginByQQorWeixin", null, null);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TencentLoginActivity.class.getName(), opened.getComponent().getClassName());
        TencentLoginActivity screen = Robolectric.buildActivity(TencentLoginActivity.class, opened).setup().get();

        screen.findViewById(R.id.login_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.login_close).performClick();
        assertEquals(true, screen.isFinishing());
    }
}
