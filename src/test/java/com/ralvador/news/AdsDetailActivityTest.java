/*
 * Tests the ad detail activity opened through the app's router. A link's gather parameter carries
 * a Base64-encoded JSON with a landing URL on the test server and a video URL; the ad itself rides
 * as JSON in an intent extra. One test checks that the video player is given the video and starts
 * preparing. The other opens the app-ad route with an .apk landing URL and checks that the bottom
 * bar shows. Videos are released after each test.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.util.Base64;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.module.news.R;
import com.ralvador.news.view.PicAdsViewTest;
import com.renrebex.video.JZVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import json.GsonProvider;
import standin.ServerTest;

/** The ad's video page (ralvador://ad/video_detail of the app's route table) plays the video its link names. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class AdsDetailActivityTest extends ServerTest {
    /**
     * The URL the player is expected to load, taken from gather's video_url.
     */
    private static final String VIDEO = "http://video.example/season-tickets.mp4";

    @After
    public void tearDown() {
        // releaseAllVideos is a static call, so a player started in one test is released before
        // the next.
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void theRouterOpensTheAdsVideo() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // Gets an AdsModel from the helper in another test class, backed by this test's server.
        AdsModel ad = PicAdsViewTest.serversAd(server, "detail", new AdsRequestModel("tab", "2", "1"));
        // The landing URL and video URL are put into JSON, encoded as UTF-8 bytes and then Base64
        // with NO_WRAP, which keeps the value on one line for the query string.
        String gather = Base64.encodeToString(("{\"url\":\"" + server.url() + "/ads/land/season-tickets\",\"video_url\":\""
                + VIDEO + "\"}").getBytes("UTF-8"), Base64.NO_WRAP);
        // The router resolves the link to an intent for the detail activity. The ad is serialised
        // with the shared Gson instance into the extra the activity reads.
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "ralvador://ad/video_detail?gather=" + gather)
                .putExtra("extra_ads_json", GsonProvider.getSingletonGson().toJson(ad));

        AdsDetailActivity activity = Robolectric.buildActivity(AdsDetailActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        JZVideoPlayer player = activity.findViewById(R.id.video_player);
        assertEquals(VIDEO, player.getCurrentUrl());
        // The player holds exactly VIDEO and is in the preparing state right after setup.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }

    @Test
    public void anAppAdWithoutAnIconOpensWithItsDownloadBar() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AdsModel ad = PicAdsViewTest.serversAd(server, "detail", new AdsRequestModel("tab", "2", "1"));
        // Same gather as above except for a landing URL ending in .apk, and the route below is
        // video_apk.
        String gather = Base64.encodeToString(("{\"url\":\"" + server.url() + "/ads/land/season-tickets.apk\",\"video_url\":\""
                + VIDEO + "\"}").getBytes("UTF-8"), Base64.NO_WRAP);
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "ralvador://ad/video_apk?gather=" + gather)
                .putExtra("extra_ads_json", GsonProvider.getSingletonGson().toJson(ad));

        AdsDetailActivity activity = Robolectric.buildActivity(AdsDetailActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        // The activity stays open and shows its bottom layout for this route.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
    }
}
