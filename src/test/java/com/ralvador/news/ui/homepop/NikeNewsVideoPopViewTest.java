/*
 * Exercises the video pop view with a plain Activity and an AdsModel built in code with three
 * video entries. A video counts as cached when an empty file exists at the path
 * AdsUtils.getCachePath gives for its URL, and cache() creates such files. The player state is
 * read from JZMediaManager.CURRENT_PLAYING_URL and CurrentPlayerHolder, and
 * AppConfig.videoPopShowing records whether the pop is up. Started activities and services are
 * read from Robolectric shadows to check the landing link and the click report.
 */
package com.ralvador.news.ui.homepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsSimpleVideoView;
import com.ralvador.core.AppCore;
import com.ralvador.core.CoreApp;
import com.ralvador.module.news.R;
import com.ralvador.news.util.AppConfig;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZMediaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The news home's video pop (two pages of AdsSimpleVideoView): with both videos cached it plays the
 * guide video at once; the second page plays the full video, and a tap on it opens the ad and closes
 * the pop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NikeNewsVideoPopViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is set on AppCore's static "application" field by reflection.
        ReflectionHelpers.setStaticField(AppCore.class, "application", app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        CoreApp.init(app);
        // AdsUtils reads its static appContext, for example to build cache paths.
        AdsUtils.appContext = app;
        // A plain Activity is enough to host the view as its content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdsModel.AdSourceModel.ImageModel item(String url) {
        AdsModel.AdSourceModel.ImageModel item = new AdsModel.AdSourceModel.ImageModel();
        // Each entry uses the same URL for its video and its picture.
        item.video_url = url;
        item.pic = url;
        return item;
    }

    private static AdsModel ad() {
        AdsModel ad = new AdsModel();
        ad.aid = "pop-1";
        // A mutable list holding one click report URL.
        ad.click_mon_arr = new ArrayList<>(Collections.singletonList("http://ads.test/click"));
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.android_link = "http://ads.test/land";
        ad.ad_source.summary = "Derby week";
        // A show_time of 3000 is set on the ad source.
        ad.ad_source.show_time = 3000;
        ad.ad_source.video = new ArrayList<>();
        // Index 0 is the guide video and index 1 the full video; the third entry gets no cache
        // file in these tests.
        ad.ad_source.video.add(item("http://ads.test/guide.mp4"));
        ad.ad_source.video.add(item("http://ads.test/full.mp4"));
        ad.ad_source.video.add(item("http://ads.test/full-wide.mp4"));
        return ad;
    }

    private static String cache(String url) throws Exception {
        // An empty file is enough. createNewFile leaves an existing file in place, and the
        // returned path is the one the player is expected to play.
        File file = new File(AdsUtils.getCachePath(null, url));
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getPath();
    }

    @Test
    public void cachedVideosPlayAndATapOnTheFullVideoOpensTheAdAndClosesThePop() throws Exception {
        String guide = cache("http://ads.test/guide.mp4");
        String full = cache("http://ads.test/full.mp4");
        NikeNewsVideoPopView pop = new NikeNewsVideoPopView(activity);
        activity.setContentView(pop);
        // A one-element array lets the lambda set a flag the test can read afterwards.
        boolean[] closed = {false};

        pop.updateView(ad(), () -> closed[0] = true);
        // Runs the main looper work that updateView posted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, pop.getVisibility());
        assertTrue(AppConfig.videoPopShowing);
        AdsSimpleVideoView guideVideo = pop.findViewById(R.id.asvv_ads_news_video_pop_guide_video);
        // The playing URL is the local cached path, not the remote URL.
        assertEquals(guide, JZMediaManager.CURRENT_PLAYING_URL);
        assertSame(guideVideo, CurrentPlayerHolder.getCurrent());
        assertEquals(View.GONE, guideVideo.startButton.getVisibility());

        // Switches to page 1 without a smooth scroll, then idles so the full video starts.
        pop.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        AdsSimpleVideoView fullVideo = pop.findViewById(R.id.asvv_ads_news_video_pop_full_video);
        assertEquals(full, JZMediaManager.CURRENT_PLAYING_URL);
        assertSame(fullVideo, CurrentPlayerHolder.getCurrent());

        fullVideo.performClick();

        // The landing link arrives as the data of the next started activity.
        assertEquals("http://ads.test/land", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent report = null;
        // Drains every started service and keeps the last one whose action is ADS_REPORT.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (AdsService.ADS_REPORT.equals(i.getAction())) report = i;
        }
        assertNotNull("the click is reported", report);
        assertEquals(View.GONE, pop.getVisibility());
        assertFalse(AppConfig.videoPopShowing);
        assertFalse("a tap on the ad closes the pop without the close callback", closed[0]);
    }

    /** Without the videos in the cache the pop stays hidden (and may show later). */
    @Test
    public void withoutCachedVideosNothingShows() {
        NikeNewsVideoPopView pop = new NikeNewsVideoPopView(activity);
        // Set to GONE first, so the assert checks that updateView leaves it hidden.
        pop.setVisibility(View.GONE);
        AdsModel ad = ad();
        // Points the guide video at a URL for which no file was created in the cache.
        ad.ad_source.video.get(0).video_url = "http://ads.test/not-cached.mp4";

        pop.updateView(ad, () -> { });

        assertEquals(View.GONE, pop.getVisibility());
        // With no cached guide video the view adds no children at all.
        assertEquals(0, pop.getChildCount());
    }
}
