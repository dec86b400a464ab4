package com.ralvador.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.BaseSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashHandsOverToMainAfterTheLogo() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        Intent launcher = StartApp.startIntent("", "Notifi=true");
        assertEquals(BaseSplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name);

        launcher.setClass(RuntimeEnvironment.getApplication(), BaseSplashActivity.class);
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, launcher).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_TIME));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.ralvador.news.MainActivity", main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("Notifi", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void restartAfterModeChangeOpensMainAtOnce() throws Exception {
        Intent intent = StartApp.startIntent(BaseSplashActivity.class.getName(), "fromMain_change_mode=true");
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, intent).setup().get();
        assertEquals("com.ralvador.news.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
