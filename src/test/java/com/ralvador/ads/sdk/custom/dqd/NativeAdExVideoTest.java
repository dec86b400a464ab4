/*
 * Builds an own native video ad model by hand and runs it through NativeAdEx without any network.
 * getADView returns the video view, registerAdInteractionViews wires taps on the container, and
 * two recording listeners write what they hear into shared lists. The events list takes both the
 * video listener's callbacks and the interaction listener's show, while clicked takes the views
 * passed to onAdClick. Each tap is checked three ways: the landing page started as an activity, an
 * ADS_REPORT service started on the application, and the view handed to the listener.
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
import android.view.View;
import android.widget.FrameLayout;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.DqdADVideoView;
import com.ralvador.core.CoreApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The own (Dqd) native video ad as the mediation layer shows it: NativeAdEx inflates its video view
 * (DqdADVideoView) with the ad's video, hands the player's events to the video listener, and opens
 * the ad on a tap of the video or of the registered container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeAdExVideoTest {
    private Activity activity;
    /**
     * Callback names in arrival order from both listeners; JUnit creates a new instance per test,
     * so the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();
    private final List<View> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        // The image loader, the core app and AdsUtils.appContext are all set to the Robolectric
        // application before the activity is built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds one ad with a click monitor URL, a landing link, a video URL and a single cover
     * image; each call returns a new instance.
     */
    private static AdsModel ad() {
        AdsModel ad = new AdsModel();
        ad.aid = "dqd-1";
        ad.click_mon_arr = new ArrayList<>(Collections.singletonList("http://ads.test/click"));
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Derby boots";
        ad.ad_source.android_link = "http://ads.test/land";
        ad.ad_source.video_url = "http://ads.test/clip.mp4";
        AdsModel.AdSourceModel.ImageModel cover = new AdsModel.AdSourceModel.ImageModel();
        cover.pic = "http://ads.test/cover.jpg";
        ad.ad_source.image = new ArrayList<>(Collections.singletonList(cover));
        return ad;
    }

    /**
     * Each callback appends its own short name, so a test can compare the whole sequence.
     */
    private final VideoAdListener videoListener = new VideoAdListener() {
        @Override public void onVideoLoad() { events.add("load"); }
        @Override public void onVideoError(int code, String msg) { events.add("error"); }
        @Override public void onVideoAdStartPlay() { events.add("start"); }
        @Override public void onVideoAdPaused() { events.add("pause"); }
        @Override public void onVideoAdContinuePlay() { events.add("continue"); }
        @Override public void onProgressUpdate() { events.add("progress"); }
        @Override public void onVideoAdComplete() { events.add("complete"); }
    };

    private final AdInteractionListener interactionListener = new AdInteractionListener() {
        @Override public void onAdClick(View view) { clicked.add(view); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdError(Integer code, String msg) { events.add("ad error"); }
    };

    /**
     * Drains the application's started services and returns the last one with the ADS_REPORT
     * action, or null if there is none.
     */
    private Intent clickReport() {
        Intent report = null;
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (AdsService.ADS_REPORT.equals(i.getAction())) report = i;
        }
        return report;
    }

    @Test
    public void videoViewPlaysTheAdsVideoAndATapOnTheVideoOpensTheAd() {
        NativeAdEx nativeAd = new NativeAdEx(ad());
        nativeAd.setVideoAdListener(videoListener);
        // The returned view is cast to the video view because this ad carries a video URL.
        DqdADVideoView view = (DqdADVideoView) nativeAd.getADView(activity, new AdsRequestModel("12", "1", "55"));
        FrameLayout container = new FrameLayout(activity);
        container.addView(view);
        activity.setContentView(container);
        nativeAd.registerAdInteractionViews(activity, container, new ArrayList<>(), interactionListener);

        assertEquals("http://ads.test/clip.mp4", view.getDataSource().getData());
        Map<String, String> extras = view.getDataSource().getExtra();
        // The expected size is the screen width and a 16:9 height truncated to int; for example, a
        // width of 1080 gives 1080 * 9 / 16 = 607.5, stored as 607.
        int width = AdsUtils.getScreenWidth(activity);
        assertEquals(String.valueOf(width), extras.get("data_source_video_width"));
        assertEquals(String.valueOf((int) (width * 9 / 16f)), extras.get("data_source_video_height"));
        assertEquals("http://ads.test/cover.jpg", extras.get("data_source_video_cover"));
        // Start, pause and stop arrive as start, pause and complete; no load or progress callback
        // appears in this run.
        view.start();
        view.pause();
        view.stop();
        assertEquals(java.util.Arrays.asList("start", "pause", "complete"), events);

        // the player hands a tap on the playing video to its receiver group's click listener
        view.genReceiverGroup().getOnClickListener().onClick(view);

        // The tap opened the landing link, reported the click, and passed the video view, not the
        // container, to onAdClick.
        assertEquals("http://ads.test/land", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull("the click is reported", clickReport());
        assertEquals(Collections.singletonList(view), clicked);
    }

    /** A tap on the registered container opens the ad and tells the listener; a second later the ad counts as shown. */
    @Test
    public void containerTapOpensTheAdAndTheShowIsToldAfterASecond() {
        // No video listener is set here, so only the interaction listener can add to events.
        NativeAdEx nativeAd = new NativeAdEx(ad());
        View view = nativeAd.getADView(activity, new AdsRequestModel("12", "1", "55"));
        FrameLayout container = new FrameLayout(activity);
        container.addView(view);
        activity.setContentView(container);
        nativeAd.registerAdInteractionViews(activity, container, new ArrayList<>(), interactionListener);

        container.performClick();
        assertEquals("http://ads.test/land", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull("the click is reported", clickReport());
        assertSame(container, clicked.get(0));

        // Show is not reported at registration or at the click; it appears, once, only after the
        // main looper idles for one second.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("show"), events);
    }
}
