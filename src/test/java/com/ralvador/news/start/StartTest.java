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
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.ServerTest;

@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, as a start has a process of its own: the app sets up once per process (AppInitializer)
// and asks for the menus only then, so a main screen another class started must not have done it
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.news.AppInitializer"})
public class StartTest extends ServerTest {
    /** The launcher opens MainActivity with its bottom tabs and the news tabs of the menus the server sends. */
    @Test
    public void launcherOpensMainWithTheServersNewsTabs() throws Exception {
        server.answer("/app/global/2/android.json", 200, "{\"menus\":{\"news\":[{\"id\":\"7\",\"label\":\"Derby day\","
                + "\"api\":\"" + server.url() + "/v1/none\",\"type\":\"\"}]}}");
        android.app.Activity main = StartApp.launch(StartApp.startIntent("", ""));
        assertEquals("com.ralvador.news.MainActivity", main.getClass().getName());
        // the menus answer on the app's own threads: on a busy machine after the start's own wait
        standin.MainLooper.await(() -> StartApp.describe(main).contains("Derby day"));
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("Matches") && shown.contains("Data"));
        assertTrue(shown, shown.contains("Derby day"));
    }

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

    /** MainBottomView loads its four follow-tab icons by these numbers. */
    @Test
    public void bottomTabIconNumbersAreTheFollowTabDrawables() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("main_tab_fav_nofollow_normal", res.getResourceEntryName(2131233324));
        assertEquals("main_tab_fav_follow_normal", res.getResourceEntryName(2131233325));
        assertEquals("main_tab_fav_follow_selected", res.getResourceEntryName(2131233326));
        assertEquals("main_tab_fav_nofollow_selected", res.getResourceEntryName(2131233327));
        assertEquals("drawable", res.getResourceTypeName(2131233324));
    }

    /** A route of the app's tables (RouterMapping_AppCore) opens its screen through the router entry. */
    @Test
    public void aRouteOpensItsScreen() throws Exception {
        Intent link = StartApp.startIntent("ralvador://v1/flowpacket/entry", "");
        link.setClass(RuntimeEnvironment.getApplication(), com.github.mzule.activityrouter.router.RouterActivity.class);
        android.app.Activity router = Robolectric.buildActivity(com.github.mzule.activityrouter.router.RouterActivity.class, link).setup().get();
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(com.ralvador.news.flowpacket.FlowPacketWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    /** A ralvador:// link (notifications, web pages) reaches the app's router entry. */
    @Test
    public void linkOpensThroughTheRouterEntry() throws Exception {
        Intent link = StartApp.startIntent("ralvador://v1/main", "");
        assertEquals("com.github.mzule.activityrouter.router.RouterActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
    }
}
