/*
 * Exercises the video banner ad view against an ApiServer started on the samples/api folder. Each
 * test builds a live activity, initialises the SDK and image loader, fetches the server's "banner"
 * ad through a helper, then inflates the banner and binds it with setupView before calling
 * startTimer. The first test checks the label, the countdown, the landing page a tap opens and the
 * hiding on close. The second restarts the countdown partway through and checks that the banner is
 * still shown.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.view.PicAdsViewTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import standin.ApiServer;

/** The banner under a video shows the ad server's ad with its countdown; a tap opens the ad, the close button hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class AdsVideoBannerViewTest {
    /**
     * One server for the whole class: it is static, set once before any test and read by both
     * tests through the helper.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before the first test, so the helper in each test can already reach server.url().
        server = ApiServer.start(new File("samples/api"));
    }

    @Test
    public void showsTheAdOpensItAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both singletons are initialised on this activity before the ad is fetched and the banner
        // is inflated, in the same order in both tests.
        DQDAds.init(activity.getApplication());
        ImageLoader.init(activity, activity.getCacheDir());
        AdsRequestModel request = new AdsRequestModel("tab", "2", "1");
        // The helper asks the server for the "banner" slot with this request; the same request
        // object is later passed to setupView.
        AdsModel ad = PicAdsViewTest.serversAd(server, "banner", request);
        // Inflated with no parent and then made the content view, so the banner is attached to a
        // window before it is bound.
        AdsVideoBannerView banner = (AdsVideoBannerView) LayoutInflater.from(activity).inflate(R.layout.ads_video_banner_view, null);
        activity.setContentView(banner);

        banner.setupView(ad, request);
        banner.startTimer();

        assertEquals("Ad", ((TextView) banner.findViewById(R.id.ads_label2)).getText().toString());
        // The countdown starts at five seconds and is shown as two digits, so "05" right after
        // startTimer.
        assertEquals("05", ((TextView) banner.findViewById(R.id.ads_timer)).getText().toString());
        banner.performClick();
        // The tap must have started an activity whose data URL begins with the server's address
        // plus the landing path, so a landing link from the ad reached the click handler.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(server.url() + "/ads/land/season-tickets"));

        // Waits 600 ms of real time, past the 500 ms window in which these views ignore a quick
        // second tap, so the close tap is not swallowed.
        Thread.sleep(600);
        banner.findViewById(R.id.ads_ll_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A video that ends again restarts the countdown: the banner stays its full five seconds. */
    @Test
    public void aRestartedCountdownKeepsTheBannerItsFullTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DQDAds.init(activity.getApplication());
        ImageLoader.init(activity, activity.getCacheDir());
        AdsRequestModel request = new AdsRequestModel("tab", "2", "1");
        AdsModel ad = PicAdsViewTest.serversAd(server, "banner", request);
        AdsVideoBannerView banner = (AdsVideoBannerView) LayoutInflater.from(activity).inflate(R.layout.ads_video_banner_view, null);
        activity.setContentView(banner);

        banner.setupView(ad, request);
        banner.startTimer();
        // Advances the main looper clock by three seconds, which leaves two of the five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Rebinding and restarting here must reset the countdown: another three seconds gives six
        // in total, more than five, so a countdown still running from the first start would
        // already have hidden the banner.
        banner.setupView(ad, request);
        banner.startTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
