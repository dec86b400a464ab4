/*
 * Inflates the community video ad view from its app layout, binds it with an ad built in code, and
 * checks the texts it fills in. The helper at the end reads those texts back by id. Interaction
 * type 4 with a version and developer is the case that makes the view show its bottom download
 * details bar.
 */
package com.ralvador.ads.sdk.ui.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The community feed's own video ad shows the ad's title, app, label and download details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsNativeDqdVideoCommunityCommonViewTest {

    @Test
    public void showsAnOwnDownloadAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is set up with the application and its cache directory before the view
        // is inflated and bound, as the ad views load pictures through it.
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        AdsNativeDqdVideoCommunityCommonView view = (AdsNativeDqdVideoCommunityCommonView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_native_dqd_video_community_common, null);
        AdsModel model = new AdsModel();
        model.ad_source = new AdsModel.AdSourceModel();
        model.ad_source.title = "Boots on sale";
        model.ad_source.app_name = "Kick Shop";
        model.ad_source.label = "Ad";
        model.ad_source.video_url = "https://video.example/boots.mp4";
        // Interaction type 4 is the value the bottom-bar tests use for a download ad, which is why
        // the version and developer are expected in the bottom view.
        model.ad_source.interactionType = 4;
        model.ad_source.version_name = "2.1";
        model.ad_source.author_name = "Kick Ltd";

        // The request model's three strings only give the request context; both trailing flags
        // stay false in this case.
        view.setupView(model, new AdsRequestModel("tab", "2", "1"), false, false);

        assertEquals("Boots on sale", text(view, R.id.ads_title));
        assertEquals("Kick Shop", text(view, R.id.ads_app_name));
        assertEquals("Ad", text(view, R.id.ads_label));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ads_community_bottom_view).getVisibility());
        assertEquals("2.1", text(view, R.id.ads_app_version));
        assertEquals("Kick Ltd", text(view, R.id.ads_app_developer));
    }

    /**
     * Casts the child found by id, so an id that is missing or not a TextView fails the test with
     * an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
