/*
 * Checks the Fusion splash flow by recording every listener callback as a tag in events. The
 * static FusionCore.nextFill chooses the next load's outcome: null gives error 40004, and a Fill
 * gives a loaded ad with that fill's price and landing page. tearDown puts it back to null, and
 * await spins the main looper for up to 5 s so posted callbacks get to run.
 */
package com.pelvavik.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelvavik.fusionsdk.activity.AdDetailActivity;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.model.AdCode;
import com.pelvavik.fusionsdk.model.FusionConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusionAdSDKTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Holds the ad from the most recent successful load, so the test can show it.
     */
    private SplashAd2 loaded;

    @After
    public void tearDown() {
        FusionCore.nextFill = null;
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private final SplashAd2Listener listener = new SplashAd2Listener() {
        // The price is a double, so a fill of 88 is recorded as "load:88.0".
        @Override public void onSplashAdLoad(SplashAd2 ad) { loaded = ad; events.add("load:" + ad.getEcpm()); }
        @Override public void onError(int type, int code, String msg) { events.add("error:" + code + ":" + msg); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdClosed() { events.add("close"); }
        @Override public void onAdExposure() { events.add("exposure"); }
    };

    /** Init without an app id fails. */
    @Test
    public void initWithoutAppIdFails() throws Exception {
        // The app id is empty, so init must report onSdkInitFail.
        FusionAdSDK.init(RuntimeEnvironment.getApplication(), new FusionConfig.Builder().appId("").build(), new IFusionAdSDKListener() {
            @Override public void onSdkInitSuccess() { events.add("ok"); }
            @Override public void onSdkInitFail() { events.add("fail"); }
        });
        assertTrue(await(() -> !events.isEmpty()));
        assertEquals(List.of("fail"), events);
    }

    /** Splash job: no fill is an error 40004; a fill loads with its price, shows, and a click opens the ad detail screen on its landing page. */
    @Test
    public void splashNoFillThenFillShowsAndClickOpensDetailScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No init listener is given, and the loads below run straight after this call.
        FusionAdSDK.init(activity.getApplication(), new FusionConfig.Builder().appId("fusion-app").build(), null);
        AdCode code = new AdCode.Builder().setCodeId("splash-7").build();

        FusionAdSDK.loadSplashAd2(activity, code, listener);
        assertTrue(await(() -> !events.isEmpty()));
        assertEquals("error:40004:no fill", events.get(0));

        // 88.0 is the price and the last argument is the landing page; the other arguments play no
        // part in these assertions.
        FusionCore.nextFill = new FusionCore.Fill(88.0, "t", "d", null, "https://ad.example/landing");
        FusionAdSDK.loadSplashAd2(activity, code, listener);
        assertTrue(await(() -> loaded != null));
        FrameLayout container = new FrameLayout(activity);
        // show and exposure are reported during showAd itself, since the assertion below does not
        // wait.
        loaded.showAd(container);
        // The ad view is the container's first child; tapping it reports the click.
        container.getChildAt(0).performClick();
        assertEquals(List.of("error:40004:no fill", "load:88.0", "show", "exposure", "click"), events);

        // The click starts the ad detail screen from the activity that loaded the ad.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), started.getComponent().getClassName());
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, started).setup().get();
        // The detail screen's content is expected to hold the page WebView as its first child.
        WebView page = (WebView) ((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(page);
        assertEquals("https://ad.example/landing", shadowOf(page).getLastLoadedUrl());
    }
}
