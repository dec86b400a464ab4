/*
 * Builds the two bottom bars from hand-made children, calls onFinishInflate, and sets each as the
 * activity's content, so their close marks can show a popup. They are then bound in two ways: with
 * an AdsDataSource and an anonymous TTNativeAd whose interaction type and compliance details vary,
 * or with an AdsModel from the server. The checks cover visibility, texts, the click and creative
 * view lists the bar fills, the pages its links open, and the feedback popup. The
 * negative-feedback preferences are written in setUp so every close-mark tap has choices to show.
 */
package com.ralvador.ads.sdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.gm.AdsDataSource;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bottom bars of the library's native ads (the common bar with label, action and close mark;
 * the download bar with the app's compliance details), built as their ad views build them: the
 * children they look up, then onFinishInflate, then setupView with a mediation ad or a server ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsBottomViewsTest {
    /**
     * A new activity for each test; its shadow records started activities and popups.
     */
    private Activity activity;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The static application context is set for the bars before any test runs.
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the negative-feedback choices the ad server gave, as the ad SDK keeps them
        activity.getSharedPreferences("ads_sdk", Context.MODE_PRIVATE).edit()
                .putString("negative_model", "{\"report_list\":[\"Not interested\"],\"no_ad_reasons\":[]}").commit();
    }

    /**
     * Answers only the interaction type, the compliance details and a fixed icon; those are the
     * values these tests vary or need.
     */
    private static TTNativeAd ad(int interactionType, ComplianceInfo info) {
        return new TTNativeAd() {
            @Override
            public int getInteractionType() {
                return interactionType;
            }

            @Override
            public ComplianceInfo getComplianceInfo() {
                return info;
            }

            @Override
            public TTImage getIcon() {
                return new TTImage("http://ads.test/icon.png");
            }
        };
    }

    /**
     * Sets the id and adds the view, so onFinishInflate can find it by that id.
     */
    private <T extends View> T child(ViewGroup parent, T view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    /**
     * Three children with the ids the common bar looks up. The bar becomes the content view so it
     * has a window when the feedback popup is shown.
     */
    private AdsCommonBottomView commonBar() {
        AdsCommonBottomView bar = new AdsCommonBottomView(activity);
        child(bar, new TextView(activity), R.id.download);
        child(bar, new TextView(activity), R.id.ads_label);
        child(bar, new ImageView(activity), R.id.feedback_close);
        bar.onFinishInflate();
        activity.setContentView(bar);
        return bar;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void commonBarOfAServerAdShowsItsLabelAndItsCloseMarkOpensFeedback() {
        AdsCommonBottomView bar = commonBar();
        AdsModel model = new AdsModel();
        model.ad_source = new AdsModel.AdSourceModel();
        model.ad_source.label = "Ad";

        // With a server ad, the label comes from ad_source.label and the action text is the
        // ads_download_detail string.
        bar.setupView(model, new AdsNegativeReportModel(), null);

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Ad", text(bar, R.id.ads_label));
        assertEquals(activity.getString(R.string.ads_download_detail), text(bar, R.id.download));
        // showLeftLabel(false) hides the label after binding.
        bar.showLeftLabel(false);
        assertEquals(View.GONE, bar.findViewById(R.id.ads_label).getVisibility());
        bar.findViewById(R.id.feedback_close).performClick();
        // The close mark opens the feedback window as a popup, and it must be showing.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof FeedbackAdWindow);
        assertTrue(popup.isShowing());

        // A null model hides the whole bar.
        bar.setupView(null, new AdsNegativeReportModel(), null);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** A mediation ad: a phone-call ad's button says so and the bar registers its views; a download ad hides the bar. */
    @Test
    public void commonBarOfAMediationAdNamesItsActionAndRegistersItsViews() {
        AdsCommonBottomView bar = commonBar();
        List<View> clickable = new ArrayList<>();
        List<View> creative = new ArrayList<>();

        // Interaction type 5 is the phone-call case, so the action reads ads_click_phone. The
        // label text comes from the data source.
        bar.setupView(new AdsDataSource("Sponsored", null), ad(5, null), clickable, creative, new AdsNegativeReportModel(), null);

        assertEquals("Sponsored", text(bar, R.id.ads_label));
        assertEquals(activity.getString(R.string.ads_click_phone), text(bar, R.id.download));
        // The bar adds its label and then itself to the clickable list, in that order, and the
        // action button alone to the creative list.
        assertEquals(Arrays.<View>asList(bar.findViewById(R.id.ads_label), bar), clickable);
        assertEquals(Arrays.<View>asList(bar.findViewById(R.id.download)), creative);

        // Interaction type 4 is the download case, which the common bar leaves to the download bar
        // by hiding itself.
        bar.setupView(new AdsDataSource("Sponsored", null), ad(4, null), new ArrayList<>(), new ArrayList<>(), new AdsNegativeReportModel(), null);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * The icon, seven texts and a close mark with the ids the download bar looks up, attached to
     * the activity window before any test binds it.
     */
    private AdsDownloadBottomView downloadBar() {
        AdsDownloadBottomView bar = new AdsDownloadBottomView(activity);
        child(bar, new AdUnifyImageView(activity), R.id.ads_app_icon);
        for (int id : new int[]{R.id.ads_app_name, R.id.ads_app_intro, R.id.ads_download, R.id.ads_app_version,
                R.id.ads_app_permissions, R.id.ads_app_privacy, R.id.ads_app_function}) {
            child(bar, new TextView(activity), id);
        }
        child(bar, new ImageView(activity), R.id.ads_download_close);
        bar.onFinishInflate();
        activity.setContentView(bar);
        return bar;
    }

    /** A download ad shows the app's name, developer and version, and its links open the app's pages. */
    @Test
    public void downloadBarShowsTheAppDetailsAndOpensItsPages() {
        AdsDownloadBottomView bar = downloadBar();
        List<View> clickable = new ArrayList<>();
        List<View> download = new ArrayList<>();
        ComplianceInfo info = new ComplianceInfo("Kick Shop", "2.1", "Kick Ltd",
                "http://ads.test/privacy", "http://ads.test/permissions", "http://ads.test/function");

        // Interaction type 4 with compliance details: name, developer and version fill their
        // texts, and the privacy, permission and function links become clickable.
        bar.setupView(new AdsDataSource("Ad", null), ad(4, info), clickable, download, new AdsNegativeReportModel(), null);

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Kick Shop", text(bar, R.id.ads_app_name));
        assertEquals("Kick Ltd", text(bar, R.id.ads_app_intro));
        assertEquals("2.1", text(bar, R.id.ads_app_version));
        // Only membership is checked for the clickable list; the download list must hold exactly
        // the download button.
        assertTrue(clickable.contains(bar) && clickable.contains(bar.findViewById(R.id.ads_app_icon)));
        assertEquals(Arrays.<View>asList(bar.findViewById(R.id.ads_download)), download);
        // Each link opens an activity whose data is the matching URL from the compliance details.
        bar.findViewById(R.id.ads_app_privacy).performClick();
        assertEquals("http://ads.test/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        bar.findViewById(R.id.ads_app_permissions).performClick();
        assertEquals("http://ads.test/permissions", shadowOf(activity).getNextStartedActivity().getDataString());
        bar.findViewById(R.id.ads_app_function).performClick();
        assertEquals("http://ads.test/function", shadowOf(activity).getNextStartedActivity().getDataString());
        bar.findViewById(R.id.ads_download_close).performClick();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Without compliance details the texts of an earlier ad are cleared; any other kind of ad hides the bar. */
    @Test
    public void downloadBarClearsOldDetailsAndHidesForOtherAds() {
        AdsDownloadBottomView bar = downloadBar();
        // Null link URLs are accepted, and so is a null negative-report model in setupView.
        ComplianceInfo info = new ComplianceInfo("Kick Shop", "2.1", "Kick Ltd", null, null, null);
        bar.setupView(new AdsDataSource("Ad", null), ad(4, info), new ArrayList<>(), new ArrayList<>(), null, null);

        // Rebinding the same bar without compliance details must clear the previous ad's name and
        // version to empty text.
        bar.setupView(new AdsDataSource("Ad", null), ad(4, null), new ArrayList<>(), new ArrayList<>(), null, null);
        assertEquals("", text(bar, R.id.ads_app_name));
        assertEquals("", text(bar, R.id.ads_app_version));

        // Interaction type 3 is not the download case, so the download bar hides itself.
        bar.setupView(new AdsDataSource("Ad", null), ad(3, info), new ArrayList<>(), new ArrayList<>(), null, null);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
