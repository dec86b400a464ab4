/*
 * Binds a download ad into the cover download cell and checks its texts, then taps it and checks
 * the landing page URL and the title's selected state. A second test calls AdsUtils.handleClick
 * directly with a deeplink that no app accepts and expects the landing link instead. Both tests
 * rely on AdsUtils.appContext, which setUp sets and the second test replaces with a wrapper.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A download ad in the feed: what it shows, and where a tap on it leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsFeedViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The landing link carries the __DOWN_X__ and __DOWN_Y__ placeholders so the test can see the
     * tap point written into it.
     */
    private static AdsModel ad(String aid) {
        AdsModel ad = new AdsModel();
        ad.aid = aid;
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Great game";
        ad.ad_source.app_name = "Game app";
        ad.ad_source.label = "Ad";
        ad.ad_source.android_link = "http://ad.example/land?x=__DOWN_X__&y=__DOWN_Y__";
        return ad;
    }

    @Test
    public void tappingTheAdOpensItsLandingPageWithTheTapPointAndMarksItRead() {
        AdsCoverDownloadSimpleView view = (AdsCoverDownloadSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_item_type_cover_download, null);
        view.setupView(ad("tap-1"), new AdsRequestModel("12", "1", "55"));

        TextView title = view.findViewById(R.id.ads_title);
        assertEquals("Great game", title.getText().toString());
        assertEquals("Game app", ((TextView) view.findViewById(R.id.ads_app_name)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ads_label).getVisibility());

        long now = SystemClock.uptimeMillis();
        // The down event has to come before performClick, which carries no coordinates; a down at
        // (30, 40) turns the placeholders into x=30 and y=40.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 40f, 0));
        view.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://ad.example/land?x=30&y=40", opened.getDataString());
        // The selected title is how the cell marks the ad as read.
        assertTrue(title.isSelected());
    }

    @Test
    public void aDeeplinkNoAppOpensFallsBackToTheLandingPage() {
        // A context whose startActivity throws ActivityNotFoundException for the gameapp scheme
        // and passes every other intent on, so the deeplink fails and the landing link can go
        // through.
        AdsUtils.appContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                if ("gameapp".equals(intent.getScheme())) throw new ActivityNotFoundException();
                super.startActivity(intent);
            }
        };
        AdsModel ad = ad("tap-2");
        ad.ad_source.android_link = "http://ad.example/land";
        ad.ad_source.android_deeplink = "gameapp://open";

        AdsUtils.handleClick(ad);

        // The next started intent is the landing page, so the failed deeplink did not end the
        // click.
        assertEquals("http://ad.example/land", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
