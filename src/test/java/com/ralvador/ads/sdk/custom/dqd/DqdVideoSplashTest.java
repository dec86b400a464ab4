/*
 * Drives the own video splash through its mediation entry point against a local server that
 * answers the ad request with one video_loading ad of ecpm 20 and serves that ad's video file.
 * Each test loads a DqdCustomerSplash and waits for its event list to receive the load result. The
 * first test checks that an empty cache keeps the splash not ready. The second lets the services
 * started by a first load download the video, then loads again, shows the splash and taps the
 * video. tearDown deletes the cached file, so every test starts from an empty cache.
 */
package com.ralvador.ads.sdk.custom.dqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdsVideoSplashView;
import com.ralvador.ads.sdk.ui.DqdSplashAdView;
import com.ralvador.ads.sdk.ui.ShellRelativeLayout;
import com.ralvador.news.start.StartApp;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZMediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import standin.MainLooper;
import standin.ServerTest;

/**
 * The own video splash (ad_type video_loading): it is ready only once its video is in the cache, where a load
 * fetches it for the next; shown, it plays the cached file muted in its video view (inside the touch-taking
 * ShellRelativeLayout), and a tap on the video is the ad's click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class DqdVideoSplashTest extends ServerTest {
    /**
     * Full URL of the ad's video on the test server; the ad JSON embeds it, and the cache path is
     * derived from it.
     */
    private String video;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's application becomes AdsUtils.appContext for the test; tearDown resets it
        // to null.
        AdsUtils.appContext = activity.getApplication();
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        video = server.url() + "/ads/splash.mp4";
        server.answer("/ads/splash.mp4", 200, "the video");
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"own-v\",\"ad_type\":\"video_loading\",\"ecpm\":20,"
                + "\"click_mon_arr\":[\"http://ads.test/click\"],"
                + "\"ad_source\":{\"title\":\"Own video\",\"android_link\":\"http://ads.test/land\",\"video\":[{\"video_url\":\"" + video + "\"}]}}]}");
    }

    @After
    public void tearDown() {
        // Removes the downloaded video so a later test does not find the splash already ready.
        new File(AdsUtils.getCachePath(null, video)).delete();
        AdsUtils.appContext = null;
    }

    /**
     * Loads a fresh splash and returns it once its first event arrives, asserting that the event
     * is the load success carrying the ad's ecpm, 20 in the JSON, printed as the double 20.0.
     */
    private DqdCustomerSplash load() throws Exception {
        DqdCustomerSplash splash = new DqdCustomerSplash();
        splash.biddingType = 1;
        splash.load(activity, new AdSlot.Builder().setCodeId("code-1").build(), new MediationCustomServiceConfig("dqd-splash", "{}"));
        // Loading is asynchronous; the wait ends once the events list is no longer empty.
        MainLooper.await(() -> !splash.events.isEmpty());
        assertEquals(Arrays.asList("loadSuccess:20.0"), splash.events);
        return splash;
    }

    @Test
    public void aVideoSplashWithoutItsCachedVideoIsNotReady() throws Exception {
        // With the cache cleared by tearDown, the load succeeds but the video is absent, so the ad
        // reports not ready.
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY, load().isReadyCondition());
    }

    @Test
    public void theCachedVideoPlaysMutedAndATapOnItIsTheClick() throws Exception {
        // This first load only serves to start the video download for a later splash.
        load();
        // Each pass runs the services started so far, among them the download, then checks the
        // cache; the wait ends once the video file is cached.
        MainLooper.await(() -> {
            StartApp.runStartedServices();
            return AdsUtils.isCached(activity, video);
        });
        File cached = new File(AdsUtils.getCachePath(null, video));
        // A second splash now finds the video cached, loads with the same result and reports
        // ready.
        DqdCustomerSplash splash = load();
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_READY, splash.isReadyCondition());

        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        // Idles the main looper so work posted by showAd runs before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        DqdSplashAdView view = (DqdSplashAdView) container.getChildAt(0);
        // From here on, the local name video refers to the video view and hides the URL field.
        AdsVideoSplashView video = view.findViewById(R.id.base_splash_video);
        assertTrue(view.findViewById(R.id.base_splash_video_parent) instanceof ShellRelativeLayout);
        assertEquals(android.view.View.VISIBLE, view.findViewById(R.id.base_splash_video_parent).getVisibility());
        // The player was given the cached file's path rather than the server URL, and it plays
        // muted.
        assertEquals(cached.getPath(), JZMediaManager.CURRENT_PLAYING_URL);
        assertTrue(JZMediaManager.CURRENT_PLING_MUTE);
        assertSame(video, CurrentPlayerHolder.getCurrent());
        // Show is recorded right after the load success, and no click has been recorded yet.
        assertEquals(Arrays.asList("loadSuccess:20.0", "show"), splash.events);

        video.performClick();

        assertTrue(splash.events.contains("click"));
        Intent report = null;
        // Drains every service the application started and keeps the last one with the report
        // action.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (AdsService.ADS_REPORT.equals(i.getAction())) report = i;
        }
        assertNotNull("the click is reported", report);
    }
}
