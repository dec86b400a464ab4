/*
 * Drives a web page's bridge call that opens the sign-in screen, using helpers from
 * CaptureXActivityTest to open the page and reach its bridge. On that screen, the QQ button must
 * toast a fixed failure text while the screen stays open, and the close button must finish it.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralvador.news.CaptureXActivityTest;
import com.ralvador.news.WebActivity;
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
    public void theGamePagesSignInOpensTheScreenAndQqSignInFailsVisibly() throws Exception {
        WebActivity page = CaptureXActivityTest.openPage("https://pages.example/qqgame.html");
        // Dispatches the bridge method by name, with an empty JSON argument and no callback.
        CaptureXActivityTest.bridgeOf(page).dispatch("wanba_loginByQQorWeixin", new JsonObject(), null);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TencentLoginActivity.class.getName(), opened.getComponent().getClassName());
        TencentLoginActivity screen = Robolectric.buildActivity(TencentLoginActivity.class, opened).setup().get();

        screen.findViewById(R.id.login_qq).performClick();
        // Idles the main looper, so a failure toast posted after the click is shown before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.login_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
