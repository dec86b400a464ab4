/*
 * Opens the second-floor video screen with an ad passed in its intent and checks its two exits.
 * The skip icon starts an activity for the ad's link and finishes the screen, while the close icon
 * only finishes it. The image loader and the SDK's static app context are set up before the
 * activity is built, so they exist when the screen lays itself out.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.TwoLevelVideoActivity;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The second-floor ad video (AdsVideoFullscreenTwoLevelView) on its screen, TwoLevelVideoActivity: skip opens the ad, close only leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsVideoFullscreenTwoLevelViewTest {
    private TwoLevelVideoActivity screen;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The SDK reads its context from this static field, so it is assigned directly instead of
        // going through an init call.
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        AdsModel ad = new AdsModel();
        ad.aid = "floor-1";
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Season tickets";
        ad.ad_source.label = "Ad";
        ad.ad_source.video_url = "https://video.example/floor.mp4";
        ad.ad_source.android_link = "https://ads.example/floor";
        // The ad travels as the "adsModel" extra, and setup() drives the activity through its
        // creation lifecycle, so the view is bound by the time the test runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwoLevelVideoActivity.class).putExtra("adsModel", ad);
        screen = Robolectric.buildActivity(TwoLevelVideoActivity.class, intent).setup().get();
    }

    @Test
    public void skipOpensTheAdAndClosesTheScreen() {
        screen.findViewById(R.id.ads_icon_skip).performClick();
        // The started intent carries the ad's android_link unchanged as its data.
        assertEquals("https://ads.example/floor", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeLeavesWithoutOpeningTheAd() {
        screen.findViewById(R.id.ads_icon_close).performClick();
        assertTrue(screen.isFinishing());
        // A null result means the close path started no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
