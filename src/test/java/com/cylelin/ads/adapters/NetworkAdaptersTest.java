/*
 * Calls the network adapters for Ubix, KS and QM directly, with configurations built from a
 * TripartitePlatform source. Each test sets the network SDK's next answer through static fields,
 * and the assertions run right after load or show returns, so these calls finish synchronously.
 * Every listener inner class writes to the shared events list; load failures go to a list each
 * test supplies, or are recorded as failed. tearDown turns off each fill switch and clears the
 * Ubix error, so no test sees another test's setup.
 */
package com.cylelin.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.configs.bean.TripartitePlatform;
import com.cylelin.sdk.adapters.AdViewConfiguration;
import com.cylelin.sdk.adapters.AdapterAdConfiguration;
import com.cylelin.sdk.adapters.MPFeedAdapterListener;
import com.cylelin.sdk.adapters.MPInterstitialAdapterListener;
import com.cylelin.sdk.adapters.MPRewardedAdapterListener;
import com.cylelin.sdk.adapters.MPSplashAdapterListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.ubixnow.core.api.UMNAdConfig;
import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAdaptersTest {

    /**
     * Rebuilt for each test; the Ubix splash test's second load uses its application instead, to
     * get a context that is not an Activity.
     */
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ubix is started with ubix-app before every test, since most of the tests load Ubix
        // sources.
        UMNAdManager.getInstance().init(activity, new UMNAdConfig.Builder().setAppId("ubix-app").build());
    }

    @After
    public void tearDown() {
        UMNAdManager.nextFill = false;
        // Clears the error set by the interstitial test, so it cannot fail a later Ubix load.
        UMNAdManager.nextError = null;
        KsLoadManager.nextFill = false;
        IMultiAdRequest.nextFill = false;
    }

    private AdapterAdConfiguration config(String network, String slot, String appId) {
        TripartitePlatform source = new TripartitePlatform();
        source.setTripartitePlatformName(network);
        source.setTripartitePlatformPlacementId(slot);
        source.setTripartitePlatformAppId(appId);
        // Only the network name, slot and app id vary; every other argument is the same in all
        // tests.
        return new AdapterAdConfiguration(activity, source, network, new AdSize(360, 640), false, 0, 1, 1500, "unit", "req");
    }

    /** Interstitial: a network error is mapped to AdapterError with the network's code and text. */
    @Test
    public void ubixInterstitialMapsNetworkErrorToAdapterError() {
        // With this error set, the expected failure message contains the code and text joined as
        // 5004 timeout.
        UMNAdManager.nextError = new UMNError("5004", "timeout");
        List<MPAdRequestStatus> failures = new ArrayList<>();
        new UbixInterstitialAdapter().load(config("Ubix", "slot-i", "ubix-app"), new InterstitialEvents(failures));
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof MPAdRequestStatus.AdapterAdRequestStatus.AdapterError);
        assertTrue(failures.get(0).getMessage().contains("5004 timeout"));
    }

    /** Splash: a source without placement id or a non-Activity context is rejected as invalid config. */
    @Test
    public void ubixSplashRejectsInvalidConfig() {
        List<MPAdRequestStatus> failures = new ArrayList<>();
        UbixSplashAdapter adapter = new UbixSplashAdapter();
        // A source with a null placement id is expected to fail with a message containing Invalid.
        adapter.load(config("Ubix", null, "ubix-app"), new SplashEvents(failures));
        TripartitePlatform source = new TripartitePlatform();
        source.setTripartitePlatformPlacementId("slot-s");
        // This source has a placement id but no name or app id, and an Application context, so the
        // expected failure is the one saying the context must be an Activity.
        adapter.load(new AdapterAdConfiguration(activity.getApplication(), source, "Ubix", new AdSize(360, 640), false, 0, 1, 1500, "u", "r"),
                new SplashEvents(failures));
        assertEquals(2, failures.size());
        assertTrue(failures.get(0).getMessage().contains("Invalid"));
        assertTrue(failures.get(1).getMessage().contains("must be Activity"));
    }

    /** Rewarded: a fill with its bidding price; showing plays to the reward and completion. */
    @Test
    public void ubixRewardedLoadsWithPriceAndUnlocksReward() {
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "230";
        UbixRewardedAdapter adapter = new UbixRewardedAdapter();
        adapter.load(config("Ubix", "slot-r", "ubix-app"), new RewardedEvents());
        // Ready after load, and the test expects it not ready once shown, so each load can be
        // shown only once.
        assertTrue(adapter.isReady());
        assertEquals(230, adapter.getEcpm());
        adapter.show();
        // show is expected to run all five callbacks in this order before it returns.
        assertEquals(List.of("loaded", "displayed", "impression", "reward", "complete"), events);
        assertTrue(!adapter.isReady());
    }

    /** KS splash: fill with price, the win price is handed back to the network, the view goes into the container. */
    @Test
    public void ksSplashLoadsBidsAndShows() {
        KsLoadManager.nextFill = true;
        KsLoadManager.nextEcpm = 310;
        // Started under the same ks-app as the source, so the load runs without the restart case
        // covered by KSSDKAdapterTest.
        com.kwad.sdk.api.KsAdSDK.init(activity, new com.kwad.sdk.api.SdkConfig.Builder().appId("ks-app").build());
        KSSplashAdapter adapter = new KSSplashAdapter();
        adapter.load(config("KS", "12345", "ks-app"), new SplashEvents(new ArrayList<>()));
        assertEquals(310, adapter.getEcpm());
        FrameLayout container = new FrameLayout(activity);
        adapter.showSplashAdView(new AdViewConfiguration(activity, container));
        // The load price is 310 and the reported win price is 300; KsSplashScreenAd.last must then
        // hold 300 as its bid ecpm.
        adapter.notifyWinPrice(300, 0);
        KsSplashScreenAd.last.click();
        assertEquals(300, KsSplashScreenAd.last.getBidEcpm());
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("loaded", "displayed", "impression", "clicked"), events);
    }

    /** QM feed: load, bind into the container (exposure), click and close. */
    @Test
    public void qmFeedLoadsShowsAndCloses() {
        IMultiAdRequest.nextFill = true;
        IMultiAdRequest.nextEcpm = 90;
        QMFeedAdapter adapter = new QMFeedAdapter();
        // The QM source has no app id, and the load is still expected to fill at 90.
        adapter.load(config("QM", "tag-1", null), new FeedEvents());
        assertEquals(90, adapter.getEcpm());
        FrameLayout container = new FrameLayout(activity);
        adapter.showInFeedAdView(new AdViewConfiguration(activity, container));
        IMultiAdObject.last.click();
        IMultiAdObject.last.close();
        assertEquals(List.of("loaded", "displayed", "impression", "clicked", "dismissed"), events);
    }

    /** Native: the material reaches the publisher as MPNativeData; the ad layout is wrapped in the SDK view and its clicks are reported. */
    @Test
    public void ubixNativeGivesMaterialAndReportsClick() {
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "80";
        UbixNativeAdapter adapter = new UbixNativeAdapter();
        adapter.load(config("Ubix", "slot-n", "ubix-app"), new NativeEvents());
        com.cylelin.ads.MPNativeData data = adapter.getNativeAdData();
        assertEquals("Ad title", data.getAdTitle());
        assertEquals("Ubix", data.getAdSource());
        // The Ubix material is expected to come through with open mode EXTERNAL.
        assertEquals("EXTERNAL", data.getAdOpenMode());

        FrameLayout container = new FrameLayout(activity);
        FrameLayout adLayout = new FrameLayout(activity);
        android.view.View button = new android.view.View(activity);
        adLayout.addView(button);
        container.addView(adLayout);
        List<android.view.View> clickViews = new ArrayList<>();
        clickViews.add(button);
        // Registration is expected to wrap the container's content in UMNNativeAdView, placed as
        // the container's first child, while the button's clicks are still reported.
        adapter.registerNativeView(container, clickViews, null, null);
        button.performClick();
        assertTrue(container.getChildAt(0) instanceof com.ubixnow.adtype.nativead.api.UMNNativeAdView);
        assertEquals(80, adapter.getEcpm());
        assertEquals(List.of("loaded", "displayed", "impression", "clicked"), events);
    }

    /**
     * Inner rather than static, so it can write to the enclosing test's events list.
     */
    private class NativeEvents implements com.cylelin.sdk.adapters.MPNativeAdapterListener {
        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onLoadFailed(MPAdRequestStatus status) { events.add("failed"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdDisplayFailed() { events.add("displayFailed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    }

    /**
     * Takes the failure list from the test, so a test can count failures apart from events.
     */
    private class SplashEvents implements MPSplashAdapterListener {
        private final List<MPAdRequestStatus> failures;

        SplashEvents(List<MPAdRequestStatus> failures) {
            this.failures = failures;
        }

        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onLoadFailed(MPAdRequestStatus status) { failures.add(status); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdDisplayFailed() { events.add("displayFailed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    }

    private class InterstitialEvents implements MPInterstitialAdapterListener {
        private final List<MPAdRequestStatus> failures;

        InterstitialEvents(List<MPAdRequestStatus> failures) {
            this.failures = failures;
        }

        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onLoadFailed(MPAdRequestStatus status) { failures.add(status); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdDisplayFailed() { events.add("displayFailed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    }

    /**
     * Reuses the interstitial callbacks, passing a new list it does not keep for failures, and
     * adds the reward and completion events.
     */
    private class RewardedEvents extends InterstitialEvents implements MPRewardedAdapterListener {
        RewardedEvents() {
            super(new ArrayList<>());
        }

        @Override public void onRewardsUnlocked(Map<Object, ? extends Object> rewards) { events.add("reward"); }
        @Override public void onVideoPlayComplete() { events.add("complete"); }
    }

    private class FeedEvents implements MPFeedAdapterListener {
        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onLoadFailed(MPAdRequestStatus status) { events.add("failed"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdDisplayFailed() { events.add("displayFailed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    }
}
