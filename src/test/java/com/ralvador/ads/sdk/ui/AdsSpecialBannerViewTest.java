/*
 * Inflates the special banner row, binds one ad, and checks the title text and what a tap does.
 * The tap is expected to start an ADS_REPORT service carrying the ad's click monitor URLs and an
 * activity for the landing link.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsSpecialBannerSimpleView;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The special banner ad row (ads_item_type_special_banner, as the feed adapters inflate it for type 38). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsSpecialBannerViewTest {

    @Test
    public void showsLabelAndTitleAndATapReportsAndOpens() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // AdsUtils.appContext is the application, whose started services the test reads after the
        // tap.
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsSpecialBannerSimpleView row = (AdsSpecialBannerSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_item_type_special_banner, null);
        AdsModel ad = new AdsModel();
        ad.aid = "special-1";
        ad.click_mon_arr = new ArrayList<>(Collections.singletonList("http://ads.test/click/special"));
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Derby boots";
        ad.ad_source.label = "Ad";
        ad.ad_source.android_link = "http://ads.test/land/special";
        ad.ad_source.image = new ArrayList<>();
        row.setupView(ad, new AdsRequestModel("12", "1", "55"), false);

        // The row joins the label and the title with a fullwidth colon, U+FF1A: label Ad and title
        // Derby boots give Ad, then that colon, then Derby boots.
        assertEquals("Ad\uff1aDerby boots", ((TextView) row.findViewById(R.id.ads_title)).getText().toString());

        row.performClick();
        // Skips other started services until it reaches the report; if there is none, report ends
        // up null and the next assertion throws.
        Intent report = shadowOf(activity.getApplication()).getNextStartedService();
        while (report != null && !AdsService.ADS_REPORT.equals(report.getAction())) {
            report = shadowOf(activity.getApplication()).getNextStartedService();
        }
        // The report carries the click monitor list under the ADS_REPORT_URLS extra, equal to the
        // ad's click_mon_arr.
        assertEquals(ad.click_mon_arr, report.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS"));
        assertEquals("http://ads.test/land/special", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
