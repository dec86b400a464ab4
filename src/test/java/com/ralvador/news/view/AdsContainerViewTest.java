/*
 * Tests the feed's ad cell, inflated from ads_item_type_container inside a real Activity.
 * setupView picks a child view class from the ad's ad_type and binds the title, label, images, app
 * name or summary. A tap on that child starts an ADS_REPORT service with the click monitor urls
 * and starts an activity for the landing link. ad() builds an ad, show() binds it and checks the
 * single child's exact class, and assertTapReportsAndOpens checks the tap.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsTTVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsTTVideoNormalSimpleView;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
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

/** The feed's ad cell (ads_item_type_container, as NewsListAdapter shows it) picks the ad view by ad_type; each binds and reports its tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsContainerViewTest {
    private Activity activity;
    private AdsContainerView cell;

    @Before
    public void setUp() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        // sLastClickTime is a static field of AdsUtils and keeps its value between tests, so it is
        // set back to 0 and every test starts from the same state.
        java.lang.reflect.Field last = AdsUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent. Within a test, every show() call reuses this one cell, the
        // way a recycled list row would be reused.
        cell = (AdsContainerView) LayoutInflater.from(activity).inflate(R.layout.ads_item_type_container, null);
    }

    /**
     * Builds an ad of the given type whose id is type-1, with one click monitor url, a landing
     * link and the given number of image urls.
     */
    private static AdsModel ad(String type, int images) {
        AdsModel ad = new AdsModel();
        ad.aid = type + "-1";
        ad.ad_type = type;
        ad.click_mon_arr = new ArrayList<>(Collections.singletonList("http://ads.test/click/" + type));
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Derby boots";
        ad.ad_source.label = "Ad";
        ad.ad_source.app_name = "Kick Shop";
        ad.ad_source.android_link = "http://ads.test/land/" + type;
        ad.ad_source.image = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            AdsModel.AdSourceModel.ImageModel image = new AdsModel.AdSourceModel.ImageModel();
            image.pic = "http://ads.test/img/" + i + ".png";
            ad.ad_source.image.add(image);
        }
        return ad;
    }

    private View show(AdsModel ad, Class<?> expected) {
        // assertEquals on the Class demands exactly that view type, not a subclass. Exactly one
        // child means the previous ad's view was replaced, not added to.
        cell.setupView(ad, new AdsRequestModel("12", "1", "55"), "1", 0, null, null, null, null);
        assertEquals(1, cell.getChildCount());
        View shown = cell.getChildAt(0);
        assertEquals(expected, shown.getClass());
        return shown;
    }

    /** A tap on the shown ad sends its click monitors and opens its landing page. */
    private void assertTapReportsAndOpens(View shown, AdsModel ad) {
        long now = SystemClock.uptimeMillis();
        // A down event at (5, 6) is dispatched before performClick, so the view sees a touch as it
        // would in a real tap.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 6f, 0));
        shown.performClick();
        Intent report = null;
        // Drains every service started so far and keeps the last ADS_REPORT one, skipping any
        // other service the ad started.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (AdsService.ADS_REPORT.equals(i.getAction())) report = i;
        }
        assertNotNull(report);
        assertEquals(ad.click_mon_arr, report.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS"));
        assertEquals(ad.ad_source.android_link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pictureTextAdShowsTitleAndLabelAndOpensOnTap() {
        AdsModel ad = ad("picture_txt", 1);
        View shown = show(ad, AdsNormalSimpleView.class);
        assertEquals("Derby boots", ((TextView) shown.findViewById(R.id.ads_title)).getText().toString());
        assertEquals("Ad", ((TextView) shown.findViewById(R.id.ads_label)).getText().toString());
        assertTapReportsAndOpens(shown, ad);
        // The tap also leaves the title selected.
        assertTrue(shown.findViewById(R.id.ads_title).isSelected());
    }

    @Test
    public void threePictureAdBindsThreeImagesAndOpensOnTap() {
        AdsModel ad = ad("three_picture_txt", 3);
        View shown = show(ad, AdsAlbumSimpleView.class);
        assertEquals("Derby boots", ((TextView) shown.findViewById(R.id.ads_title)).getText().toString());
        // A controller on the third image view shows that all three images were bound.
        assertNotNull(((AdUnifyImageView) shown.findViewById(R.id.ads_image_3)).getController());
        assertTapReportsAndOpens(shown, ad);
    }

    /** A big-picture ad sizes its cover by the image's ratio (full width less 24dp each side). */
    @Test
    public void bigPictureAdShowsTitleAndASizedCoverAndOpensOnTap() {
        AdsModel ad = ad("big_picture_txt", 1);
        ad.ad_source.image.get(0).w = 640;
        ad.ad_source.image.get(0).h = 320;
        View shown = show(ad, AdsCoverSimpleView.class);
        assertEquals("Derby boots", ((TextView) shown.findViewById(R.id.ads_title)).getText().toString());
        // The 640 x 320 image has a ratio of 2, so the cover height is half the width. For
        // example, a 1080 px screen at 3x density loses 2 x 72 = 144 px, giving 936 wide and 468
        // high.
        int width = com.ralvador.ads.sdk.LabelStyler.getScreenWidth(activity) - com.ralvador.ads.sdk.LabelStyler.dip2px(activity, 24.0f) * 2;
        assertEquals(width / 2, shown.findViewById(R.id.ads_image).getLayoutParams().height);
        assertNotNull(((AdUnifyImageView) shown.findViewById(R.id.ads_image)).getController());
        assertTapReportsAndOpens(shown, ad);
    }

    /** A recycled cell bound to a rotation group, then a single ad, then the group again shows the group's ad. */
    @Test
    public void aRotationGroupBoundAgainAfterASingleAdIsShownAgain() {
        AdsModel group = new AdsModel();
        group.ad_type = "special_banner";
        // A special_banner group carries its ads in data, and its one picture_txt ad is what the
        // cell shows.
        group.setData(new ArrayList<>(Collections.singletonList(ad("picture_txt", 1))));
        show(group, AdsNormalSimpleView.class);
        show(ad("banner", 1), AdsBannerSimpleView.class);
        // Binding the group again after the banner must bring the picture_txt view back.
        show(group, AdsNormalSimpleView.class);
    }

    @Test
    public void threePictureAdWithoutImagesSendsFeedback() {
        show(ad("three_picture_txt", 0), AdsAlbumSimpleView.class);
        // With zero images, the first service started is a feedback report, not a click report.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AdsService.ADS_FEEDBACK_REPORT, sent.getAction());
    }

    @Test
    public void bannerAdShowsItsLabelAndOpensOnTap() {
        AdsModel ad = ad("banner", 1);
        View shown = show(ad, AdsBannerSimpleView.class);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ads_label).getVisibility());
        assertTapReportsAndOpens(shown, ad);
    }

    @Test
    public void downloadAdShowsTheAppNameAndOpensOnTap() {
        AdsModel ad = ad("picture_txt_download", 1);
        View shown = show(ad, AdsNormalDownloadSimpleView.class);
        TextView app = shown.findViewById(R.id.ads_app_name);
        assertEquals(View.VISIBLE, app.getVisibility());
        assertEquals("Kick Shop", app.getText().toString());
        assertTapReportsAndOpens(shown, ad);
    }

    @Test
    public void videoDownloadAdShowsTheAppNameAndTheDownloadButtonAndOpensOnTap() {
        AdsModel ad = ad("video_download_1", 1);
        View shown = show(ad, AdsTTVideoNormalSimpleView.class);
        assertEquals("Kick Shop", ((TextView) shown.findViewById(R.id.ads_app_name)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.download).getVisibility());
        assertTapReportsAndOpens(shown, ad);
    }

    @Test
    public void videoWithSummaryAdShowsTheSummaryWithoutADownloadButton() {
        AdsModel ad = ad("video_with_summary", 1);
        // The summary is shown in the ads_app_name view, and this ad type hides the download
        // button.
        ad.ad_source.summary = "Now in store";
        View shown = show(ad, AdsTTVideoCoverSimpleView.class);
        assertEquals("Now in store", ((TextView) shown.findViewById(R.id.ads_app_name)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.download).getVisibility());
    }
}
