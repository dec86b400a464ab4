/*
 * Builds the TT-player cover and normal views from hand-made children, and the community waterfall
 * view from its layout. Each view is bound with an ad from the shared ad() builder and checked for
 * its texts, the size of its video area, the extras it hands its video player, and the effect of a
 * tap. setUp resets static state, then the helpers build a view, bind it, and call
 * assertTapReportsAndOpens. That helper touches, clicks, and then drains the started services and
 * activities that Robolectric recorded. The download test uses the base class's local server and
 * waits on the main looper until the file and the button state appear.
 */
package com.ralvador.ads.sdk.ui.impl;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.FeedbackAdWindow;
import com.ralvador.core.CoreApp;
import com.ralvador.videolib.base.CoverAssistView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import standin.MainLooper;
import standin.ServerTest;

/**
 * The library's native video ad views that nothing in the app inflates, built as a library caller
 * would: the TT-player views from their children (the ids onFinishInflate looks up), the community
 * waterfall view from its layout; each bound with an ad and checked for what it shows, how it sizes
 * its video, and where a tap leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class AdsNativeLibraryVideoViewsTest extends ServerTest {
    /**
     * A fresh activity for each test; views are built in its context, so its shadow records the
     * landing page each tap starts.
     */
    private Activity activity;

    /**
     * Runs before every test because every static it sets lives for the whole test JVM.
     */
    @Before
    public void setUp() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        // sLastClickTime is static, so a value left by an earlier test would carry over;
        // reflection sets it back to 0 so each test's first tap starts from the same state.
        java.lang.reflect.Field last = AdsUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The ad every test starts from: one click monitor, a landing link, a video with a vid, and
     * one cover image. Tests change its type or fields before binding.
     */
    private static AdsModel ad(String type) {
        AdsModel ad = new AdsModel();
        ad.aid = "tt-1";
        ad.ad_type = type;
        // Wrapped in a mutable ArrayList so the view or a test can change the list;
        // Collections.singletonList alone is fixed-size.
        ad.click_mon_arr = new ArrayList<>(Collections.singletonList("http://ads.test/click"));
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Derby boots";
        ad.ad_source.app_name = "Kick Shop";
        ad.ad_source.label = "Ad";
        ad.ad_source.android_link = "http://ads.test/land";
        ad.ad_source.video_url = "http://ads.test/clip.mp4";
        ad.ad_source.vid = "vid-9";
        AdsModel.AdSourceModel.ImageModel cover = new AdsModel.AdSourceModel.ImageModel();
        cover.pic = "http://ads.test/cover.jpg";
        ad.ad_source.image = new ArrayList<>(Collections.singletonList(cover));
        return ad;
    }

    /** The children the TT-player views look up, with their ids. */
    private void addChildren(ViewGroup view, boolean label2) {
        // Only the cover view gets ads_label2; the normal view is built without it, matching the
        // ids each view's onFinishInflate expects.
        int[] texts = label2
                ? new int[]{R.id.ads_title, R.id.ads_label, R.id.ads_app_name, R.id.ads_in_label, R.id.percent_tv, R.id.download, R.id.ads_label2}
                : new int[]{R.id.ads_title, R.id.ads_label, R.id.ads_app_name, R.id.ads_in_label, R.id.percent_tv, R.id.download};
        for (int id : texts) {
            TextView text = new TextView(activity);
            text.setId(id);
            view.addView(text);
        }
        CoverAssistView assist = new CoverAssistView(activity);
        assist.setId(R.id.assist_view);
        // The assist view gets explicit layout params so setupView has params whose height it can
        // replace; the tests then read the new height back.
        view.addView(assist, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setId(R.id.seekbar);
        view.addView(seekBar);
        ImageView close = new ImageView(activity);
        close.setId(R.id.feedback_close);
        view.addView(close);
    }

    /**
     * Children are added before onFinishInflate because that is where the view looks its children
     * up, as an inflater would call it after adding them.
     */
    private AdsNativeTTVideoCoverSimpleView coverView() {
        AdsNativeTTVideoCoverSimpleView view = new AdsNativeTTVideoCoverSimpleView(activity);
        addChildren(view, true);
        view.onFinishInflate();
        return view;
    }

    private AdsNativeTTVideoNormalSimpleView normalView() {
        AdsNativeTTVideoNormalSimpleView view = new AdsNativeTTVideoNormalSimpleView(activity);
        addChildren(view, false);
        view.onFinishInflate();
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on the ad sends its click monitors and opens its landing page. */
    private void assertTapReportsAndOpens(View view, AdsModel ad) {
        // A touch-down is sent before the click so the view has seen a press at (5, 6) before it
        // handles the click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 6f, 0));
        view.performClick();
        assertNotNull("the click is reported", clickReport());
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a tap opens the ad", opened);
        assertEquals(ad.ad_source.android_link, opened.getDataString());
    }

    /**
     * Drains every service the application started and keeps the last one whose action is
     * ADS_REPORT; it returns null if none was started. Draining also means a later call sees only
     * newer reports.
     */
    private Intent clickReport() {
        Intent report = null;
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (AdsService.ADS_REPORT.equals(i.getAction())) report = i;
        }
        return report;
    }

    @Test
    public void coverViewShowsTheDetailLabelAFullWidthVideoAndATapOpensTheAd() {
        AdsNativeTTVideoCoverSimpleView view = coverView();
        AdsModel ad = ad("video_with_summary");
        ad.ad_source.summary = "Now in store";
        // The type video_with_summary is the case where the summary takes the app-name slot, the
        // title is hidden, and the download button gives way to the detail label.
        view.setupView(ad, new AdsRequestModel("12", "1", "55"), false);

        assertEquals(View.GONE, view.findViewById(R.id.ads_title).getVisibility());
        assertEquals("Now in store", text(view, R.id.ads_app_name));
        assertEquals(View.GONE, view.findViewById(R.id.download).getVisibility());
        assertEquals(activity.getString(R.string.ads_download_detail), view.mLabel2TextView.getText().toString());
        assertEquals(View.VISIBLE, view.mLabel2TextView.getVisibility());
        // The cover view spans the full screen width. For example, a width of 1080 px gives a
        // video height of (int) (1080 * 9 / 16) = 607.
        int width = AdsUtils.getScreenWidth(activity);
        assertEquals((int) (width * 9F / 16F), view.mAssistView.getLayoutParams().height);
        // The player's data source carries the width, cover picture and vid as string extras; the
        // cover comes from the first image of the ad.
        Map<String, String> extras = view.mAssistView.getDataSource().getExtra();
        assertEquals(String.valueOf(width), extras.get("data_source_video_width"));
        assertEquals("http://ads.test/cover.jpg", extras.get("data_source_video_cover"));
        assertEquals("vid-9", extras.get("data_source_tt_vid"));
        assertTapReportsAndOpens(view, ad);
    }

    /** A download ad hides the second label and shows the app name and the download button. */
    @Test
    public void coverViewOfADownloadAdHidesTheSecondLabel() {
        AdsNativeTTVideoCoverSimpleView view = coverView();
        // The type video_download_1 counts as a download ad here, so the second label is hidden
        // and the download button is shown.
        view.setupView(ad("video_download_1"), new AdsRequestModel("12", "1", "55"), false);

        assertEquals(View.GONE, view.mLabel2TextView.getVisibility());
        assertEquals("Kick Shop", text(view, R.id.ads_app_name));
        assertEquals(View.VISIBLE, view.findViewById(R.id.download).getVisibility());
    }

    @Test
    public void normalViewShowsTheTitleAVideoInsideTheMarginsAndATapOpensTheAd() {
        AdsNativeTTVideoNormalSimpleView view = normalView();
        AdsModel ad = ad("video");
        // With type video, the app name is formatted into the ads_download_app_name string rather
        // than shown bare.
        view.setupView(ad, new AdsRequestModel("12", "1", "55"), false);

        assertEquals(View.VISIBLE, view.findViewById(R.id.ads_title).getVisibility());
        assertEquals("Derby boots", text(view, R.id.ads_title));
        assertEquals(activity.getString(R.string.ads_download_app_name, "Kick Shop"), text(view, R.id.ads_app_name));
        assertEquals("Ad", text(view, R.id.ads_label));
        // The normal view keeps a 12 dp margin on each side. For example, 1080 px wide with 12 dp
        // = 36 px gives 1080 - 72 = 1008, and a height of (int) (1008 * 9 / 16) = 567.
        int videoWidth = AdsUtils.getScreenWidth(activity) - AdsUtils.dpToPx(activity, 12F) * 2;
        assertEquals((int) (videoWidth * 9F / 16F), view.mAssistView.getLayoutParams().height);
        assertEquals(String.valueOf(videoWidth), view.mAssistView.getDataSource().getExtra().get("data_source_video_width"));
        assertTapReportsAndOpens(view, ad);
    }

    /** The download button fetches the app from the ad's link and reports the click; the bar shows the button again when done. */
    @Test
    public void downloadButtonDownloadsTheApp() throws Exception {
        // The base class's local server answers the APK path with a 200 and a small body, so the
        // download has something to fetch.
        server.answer("/tt/app.apk", 200, "APK-BYTES");
        AdsNativeTTVideoNormalSimpleView view = normalView();
        AdsModel ad = ad("video_download_2");
        // The link points at the local server so the download button fetches from it.
        ad.ad_source.android_link = server.url() + "/tt/app.apk";
        view.setupView(ad, new AdsRequestModel("12", "1", "55"), false);
        // Where the download is expected to land: files/ads_download, named by the hex of the
        // link's hashCode plus .apk.
        File apk = new File(new File(activity.getFilesDir(), "ads_download"), Integer.toHexString(ad.ad_source.android_link.hashCode()) + ".apk");

        // The click starts the download off the main thread; the awaits below let the main looper
        // run until the file exists and the button is visible again.
        view.findViewById(R.id.download).performClick();
        MainLooper.await(apk::exists);
        MainLooper.await(() -> view.findViewById(R.id.download).getVisibility() == View.VISIBLE);

        assertTrue(apk.exists());
        assertNotNull("the click is reported", clickReport());
        // Once the download is done, the seek bar used as progress is hidden again and the button
        // takes its place.
        assertEquals(View.GONE, view.findViewById(R.id.seekbar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.download).getVisibility());
    }

    private AdsNativeDqdVideoCommunityWaterfallView waterfallView() {
        AdsNativeDqdVideoCommunityWaterfallView view = (AdsNativeDqdVideoCommunityWaterfallView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_native_dqd_video_community_waterfall, null);
        // Set as the content view so the view is attached to a window, which the feedback popup
        // needs when the close mark is tapped.
        activity.setContentView(view);
        return view;
    }

    @Test
    public void waterfallViewShowsAppAndDownloadDetailsInAHalfWidthPortraitVideo() {
        AdsNativeDqdVideoCommunityWaterfallView view = waterfallView();
        AdsModel ad = ad("video");
        // Interaction type 4 with a version and developer turns on the top details layout and
        // hides the placeholder; the last flag is true in this case and false in the next.
        ad.ad_source.interactionType = 4;
        ad.ad_source.version_name = "2.1";
        ad.ad_source.author_name = "Kick Ltd";
        view.setupView(ad, new AdsRequestModel("tab", "2", "1"), false, true);

        assertEquals("Derby boots", text(view, R.id.ads_title));
        assertEquals("Kick Shop", text(view, R.id.ads_app_name));
        assertEquals(activity.getString(R.string.ads_download_detail1), text(view, R.id.ads_download));
        assertEquals("Ad", text(view, R.id.ads_label));
        assertEquals(View.VISIBLE, view.findViewById(R.id.mTopLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mPlaceholderView).getVisibility());
        assertEquals("2.1", text(view, R.id.ads_app_version));
        assertEquals("Kick Ltd", text(view, R.id.ads_app_developer));
        // Two columns with three 8 dp gaps. For example, 1080 px with 8 dp = 24 px gives (1080 -
        // 72) / 2 = 504 px wide, and a portrait height of (int) (504 * 4 / 3) = 672.
        int width = (AdsUtils.getScreenWidth(activity) - AdsUtils.dp2px(activity, 8) * 3) / 2;
        assertEquals(width, view.mAssistView.getLayoutParams().width);
        assertEquals((int) (width * 4f / 3), view.mAssistView.getLayoutParams().height);
        assertTapReportsAndOpens(view, ad);
    }

    /** Not a download ad, no label: the placeholder stands instead of the details; the close mark opens the feedback popup. */
    @Test
    public void waterfallViewOfAnotherAdShowsThePlaceholderAndItsCloseMarkOpensFeedback() {
        AdsNativeDqdVideoCommunityWaterfallView view = waterfallView();
        AdsModel ad = ad("video");
        // A null label hides the label view, and the action text fills the download slot in place
        // of the detail string.
        ad.ad_source.label = null;
        ad.ad_source.adaction = "Buy now";
        view.setupView(ad, new AdsRequestModel("tab", "2", "1"), false, false);

        assertEquals("Buy now", text(view, R.id.ads_download));
        assertEquals(View.GONE, view.findViewById(R.id.ads_label).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mTopLayout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.mPlaceholderView).getVisibility());
        int width = (AdsUtils.getScreenWidth(activity) - AdsUtils.dp2px(activity, 8) * 3) / 2;
        // Without the flag the video is landscape. For the same 504 px width the height is (int)
        // (504 * 3 / 4) = 378.
        assertEquals((int) (width * 3f / 4), view.mAssistView.getLayoutParams().height);

        // the negative-feedback choices the ad server gave, as the ad SDK keeps them
        activity.getSharedPreferences("ads_sdk", android.content.Context.MODE_PRIVATE).edit()
                .putString("negative_model", "{\"report_list\":[\"Not interested\"],\"no_ad_reasons\":[]}").commit();
        // The feedback popup reads its choices from the preferences written above, so they must be
        // saved before the close mark is tapped.
        view.findViewById(R.id.ads_download_close).performClick();
        // getLatestPopupWindow returns the last popup shown by the application, which is checked
        // to be the feedback window and still showing.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof FeedbackAdWindow);
        assertTrue(popup.isShowing());
    }
}
