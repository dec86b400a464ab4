/*
 * Inflates app layouts written for the twin views, with the root tag replaced by the native class
 * through a Factory2 on a cloned inflater. Each view is then bound with the same three-image ad
 * and checked for its texts and for the landing page a tap opens. The tap helper presses at (30,
 * 40) before clicking. The ad's link carries __DOWN_X__ and __DOWN_Y__ markers, and the tests
 * expect those coordinates to be filled into the opened URL. The video views are bound and checked
 * without a tap.
 */
package com.ralvador.ads.sdk.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.CoreApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.function.BiFunction;

/**
 * The library's "native" simple ad views, which nothing in the app inflates: each is built as a
 * library caller would, from the caller's own layout (here the app's layout of the twin view, with
 * the root tag swapped for the native class), bound with an ad, and checked for what it shows and
 * where a tap leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsNativeSimpleViewsTest {
    /**
     * A new activity for each test; its shadow keeps the activities that taps start, and tap()
     * drains them.
     */
    private Activity activity;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Inflates layout with its root tag built by make (a caller's layout naming the native class). */
    private <T extends View> T inflate(int layout, String rootTag, BiFunction<Context, AttributeSet, T> make) {
        // Cloned so the factory set below belongs to this inflater only; an inflater accepts one
        // factory, and the shared one from LayoutInflater.from is reused across calls.
        LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Only the root tag is replaced; returning null for any other name leaves those
                // views to the normal inflation path.
                return name.equals(rootTag) ? make.apply(context, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older Factory entry point passes no parent and has the same result.
                return onCreateView(null, name, context, attrs);
            }
        });
        // The unchecked cast holds only if make returns a T for rootTag and that tag is the
        // layout's root; a mismatch fails as a ClassCastException in the caller.
        @SuppressWarnings("unchecked") T view = (T) inflater.inflate(layout, null);
        return view;
    }

    private static AdsModel ad() {
        AdsModel ad = new AdsModel();
        ad.aid = "n-1";
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Great game";
        ad.ad_source.app_name = "Game app";
        ad.ad_source.label = "Ad";
        // The two markers are replaced with the touch-down coordinates, so after tap() the link
        // reads x=30&y=40.
        ad.ad_source.android_link = "http://ad.example/land?x=__DOWN_X__&y=__DOWN_Y__";
        ad.ad_source.video_url = "http://ad.example/clip.mp4";
        AdsModel.AdSourceModel.ImageModel pic = new AdsModel.AdSourceModel.ImageModel();
        pic.pic = "http://ad.example/cover.jpg";
        // The same picture is added three times so the album view has a third image to show in
        // ads_image_3.
        ad.ad_source.image = new ArrayList<>();
        ad.ad_source.image.add(pic);
        ad.ad_source.image.add(pic);
        ad.ad_source.image.add(pic);
        return ad;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends a touch-down at (30, 40), clicks, and returns the data of the next started activity.
     * Because that activity is removed from the shadow, each tap is checked on its own.
     */
    private String tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 40f, 0));
        view.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a tap opens the ad", opened);
        return opened.getDataString();
    }

    @Test
    public void albumShowsTitleAndLabelAndATapOpensTheLandingPage() {
        // Built through the native class with the layout of AdsAlbumSimpleView, so the ids the
        // native view looks up are the ones that layout defines.
        AdsNativeAlbumSimpleView view = inflate(R.layout.ads_item_type_album,
                "com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView", AdsNativeAlbumSimpleView::new);
        view.setupView(ad(), new AdsRequestModel("12", "1", "55"));

        assertEquals("Great game", text(view, R.id.ads_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ads_image_3).getVisibility());
        assertEquals("http://ad.example/land?x=30&y=40", tap(view));
    }

    @Test
    public void downloadViewsShowTitleAndAppNameAndATapOpensTheLandingPage() {
        AdsNativeCoverDownloadSimpleView cover = inflate(R.layout.ads_item_type_cover_download,
                "com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView", AdsNativeCoverDownloadSimpleView::new);
        AdsNativeNormalDownloadSimpleView normal = inflate(R.layout.ads_item_type_normal_download,
                "com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView", AdsNativeNormalDownloadSimpleView::new);
        // The array is typed as View, so each view is bound through its own variable; both share
        // the same checks and tap.
        for (View view : new View[]{cover, normal}) {
            if (view == cover) cover.setupView(ad(), new AdsRequestModel("12", "1", "55"));
            else normal.setupView(ad(), new AdsRequestModel("12", "1", "55"));
            assertEquals("Great game", text(view, R.id.ads_title));
            assertEquals("Game app", text(view, R.id.ads_app_name));
            assertEquals("http://ad.example/land?x=30&y=40", tap(view));
        }
    }

    @Test
    public void gdtNormalViewShowsTheAdAsTheNormalViewDoes() {
        // The GDT variant is inflated from the normal view's layout; the test expects the same
        // title and landing page.
        AdsNormalSimpleGdtView view = inflate(R.layout.ads_item_type_normal,
                "com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView", AdsNormalSimpleGdtView::new);
        view.setupView(ad(), new AdsRequestModel("12", "1", "55"));

        assertEquals("Great game", text(view, R.id.ads_title));
        assertEquals("http://ad.example/land?x=30&y=40", tap(view));
    }

    @Test
    public void videoViewsShowTitleAndTheCoverOneItsDetailLabel() {
        AdsNativeVideoCoverSimpleView cover = inflate(R.layout.ads_video_item_type_cover,
                "com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView", AdsNativeVideoCoverSimpleView::new);
        AdsNativeVideoNormalSimpleView normal = inflate(R.layout.ads_video_item_type_normal,
                "com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView", AdsNativeVideoNormalSimpleView::new);
        // The trailing false is passed to both video views alike; only texts are checked for these
        // views.
        cover.setupView(ad(), new AdsRequestModel("12", "1", "55"), false);
        normal.setupView(ad(), new AdsRequestModel("12", "1", "55"), false);

        assertEquals("Game app", text(cover, R.id.ads_app_name));
        // The cover view shows the ads_download_detail string as its second label for a
        // non-download ad type.
        assertEquals(activity.getString(R.string.ads_download_detail), cover.mLabel2TextView.getText().toString());
        assertEquals(View.VISIBLE, cover.mLabel2TextView.getVisibility());
        assertEquals("Great game", text(normal, R.id.ads_title));
        assertEquals("Game app", text(normal, R.id.ads_app_name));
    }
}
