/*
 * Tests the second-floor ad video as it sits in the pull-down header's layout. setUp builds a
 * header inside a live activity, finds the video view by id and installs a listener that records
 * each callback name in the told list, in order. setupView then starts playback through the shared
 * media manager, whose static fields the assertions read. One test checks muting, the icons, the
 * sound toggle and which taps reach the listener. The other binds an ad without a cover and checks
 * that a feedback service is started while playback still goes ahead.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.news.twolevel.AdsTwoLevelHeader;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZMediaManager;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listener.TwoLevelVideoListener;

/**
 * The second-floor ad video (in the pull-down header's layout): it plays the ad's cached video
 * muted with its cover, the sound icon toggles the sound, and a tap or the close icon is told to the
 * header's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsVideoTwoLevelViewTest {
    /**
     * Kept so the missing-cover test can read the services started on its application.
     */
    private Activity activity;
    private AdsVideoTwoLevelView video;
    /**
     * Each callback appends its name, so the assertions check both which events arrived and their
     * order.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The video view is taken from inside a real header, so it is bound with the header's own
        // layout.
        AdsTwoLevelHeader header = new AdsTwoLevelHeader(activity);
        activity.setContentView(header);
        video = header.findViewById(R.id.mAdsVideoView);
        video.setOnTwoLevelVideoListener(new TwoLevelVideoListener() {
            @Override public void onClose() { told.add("close"); }
            @Override public void onVideoClick(View view) { told.add("click"); }
            @Override public void onVideoComplete() { told.add("complete"); }
            @Override public void onVideoSkip() { told.add("skip"); }
        });
    }

    /**
     * Builds an ad whose video_url is a local file path; withCover decides whether ad_source.cover
     * gets one image or stays unset.
     */
    private static AdsModel ad(boolean withCover) {
        AdsModel ad = new AdsModel();
        ad.aid = "floor-1";
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Derby night";
        ad.ad_source.video_url = "/data/cache/ads_video/floor.mp4";
        if (withCover) {
            AdsModel.AdSourceModel.ImageModel cover = new AdsModel.AdSourceModel.ImageModel();
            cover.pic = "http://ads.test/floor.jpg";
            ad.ad_source.cover = new ArrayList<>(Collections.singletonList(cover));
        }
        return ad;
    }

    @Test
    public void playsTheVideoMutedAndTellsTapsAndCloseToTheListener() throws InterruptedException {
        video.setupView(ad(true), new AdsRequestModel("tab", "2", "55"));

        // Playback state lives in static fields on the media manager, so the URL set there
        // identifies what setupView started.
        assertEquals("/data/cache/ads_video/floor.mp4", JZMediaManager.CURRENT_PLAYING_URL);
        // A second-floor video starts muted and not looping.
        assertTrue(JZMediaManager.CURRENT_PLING_MUTE);
        assertFalse(JZMediaManager.CURRENT_PLING_LOOP);
        // The view registers itself as the one current player.
        assertSame(video, CurrentPlayerHolder.getCurrent());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ads_icon_sound).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ads_icon_close).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.thumb2).getVisibility());

        video.findViewById(R.id.ads_icon_sound).performClick();
        // Each tap on the sound icon flips isMute, so two taps bring it back to muted.
        assertFalse("the sound icon turns the sound on", video.isMute);
        video.findViewById(R.id.ads_icon_sound).performClick();
        assertTrue(video.isMute);

        video.performClick();
        // Because the second tap is ignored, only one "click" is recorded.
        video.performClick(); // within 500 ms of the first: not told again
        video.findViewById(R.id.ads_icon_close).performClick();
        // Neither "complete" nor "skip" appears, since nothing here ends or skips the video.
        assertEquals(java.util.Arrays.asList("click", "close"), told);
    }

    /** An ad without a cover clears it and reports the missing material (feedback 100005). */
    @Test
    public void aMissingCoverIsReported() {
        video.setupView(ad(false), new AdsRequestModel("tab", "2", "55"));

        // The missing cover is reported by starting the SDK's service with the ADS_FEEDBACK_REPORT
        // action, and that is the next service the application started.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AdsService.ADS_FEEDBACK_REPORT, sent.getAction());
        // The missing cover does not stop playback of the video itself.
        assertEquals("/data/cache/ads_video/floor.mp4", JZMediaManager.CURRENT_PLAYING_URL);
    }
}
