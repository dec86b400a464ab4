/*
 * Checks the Ubix feed adapter under Robolectric by loading through it and comparing the listener
 * callbacks, each recorded as a short tag in events, against an expected ordered list. setUp
 * starts the Ubix ad manager with the same app id that config puts on the source. The static
 * UMNAdManager.nextFill switch decides whether the next load fills, and tearDown clears it so a
 * fill set in one test cannot carry into the next.
 */
package com.cylelin.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.adapters.ubix.R;
import com.cylelin.configs.bean.TripartitePlatform;
import com.cylelin.sdk.adapters.AdViewConfiguration;
import com.cylelin.sdk.adapters.AdapterAdConfiguration;
import com.cylelin.sdk.adapters.MPFeedAdapterListener;
import com.ubixnow.adtype.nativead.api.UMNNativeAdView;
import com.ubixnow.core.api.UMNAdConfig;
import com.ubixnow.core.api.UMNAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Ubix feed: the filled ad is drawn into the SDK's ad view in the publisher's container; its texts are taps, closing dismisses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbixFeedAdapterTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty list that
     * the shared listener appends to.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must run before any adapter load; the app id given here matches the one config sets on
        // each source.
        UMNAdManager.getInstance().init(activity, new UMNAdConfig.Builder().setAppId("ubix-app").build());
    }

    @After
    public void tearDown() {
        // Static state outlives the test, so it is reset here.
        UMNAdManager.nextFill = false;
    }

    private AdapterAdConfiguration config(String slot) {
        TripartitePlatform source = new TripartitePlatform();
        source.setTripartitePlatformName("Ubix");
        source.setTripartitePlatformPlacementId(slot);
        source.setTripartitePlatformAppId("ubix-app");
        // Only the placement id varies between calls; the 360x200 size and the remaining arguments
        // are the same in every test.
        return new AdapterAdConfiguration(activity, source, "Ubix", new AdSize(360, 200), false, 0, 1, 1500, "unit", "req");
    }

    /**
     * One tag per callback, so the assertions can check both which callbacks fired and in what
     * order.
     */
    private final MPFeedAdapterListener listener = new MPFeedAdapterListener() {
        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onLoadFailed(MPAdRequestStatus status) { events.add("failed"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdDisplayFailed() { events.add("displayFailed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    };

    @Test
    public void feedLoadsAndIsDrawnWithItsTextsAndReportsTapsAndClose() {
        UMNAdManager.nextFill = true;
        // The price is passed as a string, and getEcpm returns it as the int 75.
        UMNAdManager.nextEcpm = "75";
        UbixFeedAdapter adapter = new UbixFeedAdapter();
        adapter.load(config("slot-f"), listener);
        assertEquals(75, adapter.getEcpm());
        // The filled material gets a main image before the show step draws the ad.
        adapter.mAdBean.getMaterial().mainImageUrl = "http://ads.test/main.png";

        FrameLayout container = new FrameLayout(activity);
        adapter.showInFeedAdView(new AdViewConfiguration(activity, container));

        // The adapter keeps the view it added; it must be the container's first child and the Ubix
        // native view itself.
        assertSame(adapter.mAdView, container.getChildAt(0));
        assertTrue(container.getChildAt(0) instanceof UMNNativeAdView);
        // Both texts come from the filled material, found by the adapter's own layout ids inside
        // the container.
        assertEquals("Ad title", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Ad description", ((TextView) container.findViewById(R.id.native_ad_desc)).getText().toString());
        // A tap on the title text is expected to come through as onAdClicked.
        container.findViewById(R.id.native_ad_title).performClick();
        // Closing the ad bean itself is what is expected to produce onAdDismissed.
        adapter.mAdBean.close();
        // Drawing reports an impression but no "displayed" event, so the full run gives exactly
        // these four tags in this order.
        assertEquals(List.of("loaded", "impression", "clicked", "dismissed"), events);
    }

    /** No fill is a load failure; without an ad, or with a template (express) ad, showing fails. */
    @Test
    public void noFillFailsAndAnExpressAdIsNotShown() {
        UbixFeedAdapter empty = new UbixFeedAdapter();
        empty.load(config("slot-f"), listener);
        // This adapter never got an ad, so showing adds "displayFailed" right after the "failed"
        // from its load.
        empty.showInFeedAdView(new AdViewConfiguration(activity, new FrameLayout(activity)));

        UMNAdManager.nextFill = true;
        UbixFeedAdapter express = new UbixFeedAdapter();
        express.load(config("slot-f"), listener);
        // The flag is set after a successful load, so only the show step is expected to reject the
        // ad.
        express.mAdBean.setNativeExpress(true);
        express.showInFeedAdView(new AdViewConfiguration(activity, new FrameLayout(activity)));

        // Trace: the empty adapter gives failed and then displayFailed, and the express adapter
        // gives loaded and then displayFailed.
        assertEquals(List.of("failed", "displayFailed", "loaded", "displayFailed"), events);
    }
}
