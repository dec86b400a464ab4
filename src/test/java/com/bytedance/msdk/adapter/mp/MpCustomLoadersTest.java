/*
 * Runs the mp custom adapters through the mediation's bridge types, as the mediation would. Each
 * adapter is built by reflection from its simple class name. The shared init adapter is started
 * once per class against a local config server. Each test then sets the Ubix SDK's next answer
 * through static fields on UMNAdManager, loads a placement named in CONFIG and waits for the
 * adapter's recorded events. Loader and ad objects keep their callbacks as ordered string lists,
 * so assertions check both which callbacks reached the mediation and in what order. The @After
 * resets the fill switch so a fill set by one test cannot carry over into the next.
 */
package com.bytedance.msdk.adapter.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cylelin.sdk.MPTestServer;
import com.kwad.sdk.api.KsAdSDK;
import com.ubixnow.adtype.interstital.api.UMNInterstitalAd;
import com.ubixnow.adtype.nativead.api.UMNNativeAd;
import com.ubixnow.adtype.nativead.api.UMNNativeAdView;
import com.ubixnow.adtype.reward.api.UMNRewardAd;
import com.ubixnow.core.api.UMNAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * The mp custom adapters as the mediation runs them: created by the class names its console gives, started
 * once through MpCustomInit, then each loader runs the mp SDK's public call over the Ubix network stand-in.
 * Own sandbox (instrumentedPackages), so the mp SDK is started here by MpCustomInit and not by another test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.bytedance.msdk.adapter.mp")
public class MpCustomLoadersTest {

    /**
     * Declares two networks, Ubix with app id ubix-app and KS with ks-app, and three placements
     * that each hold one Ubix source. The init test checks that both app ids reach their SDKs, and
     * the loader tests load mp-feed, mp-inter and mp-reward by name.
     */
    private static final String CONFIG = "{\"adns\":[{\"channelName\":\"Ubix\",\"initId\":\"ubix-app\"},{\"channelName\":\"KS\",\"initId\":\"ks-app\"}],\"placements\":{"
            + "\"mp-feed\":[{\"tripartitePlatformName\":\"Ubix\",\"tripartitePlatformPlacementId\":\"slot-f\",\"tripartitePlatformAppId\":\"ubix-app\",\"ecpm\":30}],"
            + "\"mp-inter\":[{\"tripartitePlatformName\":\"Ubix\",\"tripartitePlatformPlacementId\":\"slot-i\",\"tripartitePlatformAppId\":\"ubix-app\",\"ecpm\":30}],"
            + "\"mp-reward\":[{\"tripartitePlatformName\":\"Ubix\",\"tripartitePlatformPlacementId\":\"slot-r\",\"tripartitePlatformAppId\":\"ubix-app\",\"ecpm\":30}]}}";
    /**
     * Joined to the simple name in create, so every adapter must live in this package; any other
     * name makes Class.forName throw ClassNotFoundException and fails the test.
     */
    private static final String PKG = "com.bytedance.msdk.adapter.mp.";

    /**
     * Static, and setUp treats null as "not started", so init runs only before the first test in
     * the class. Every later test reuses the same started SDK, and the init test reads the result
     * whatever order the tests run in.
     */
    private static MediationCustomInitLoader init;
    /**
     * Still read after it is stopped, because the init test checks how many requests it served.
     */
    private static MPTestServer server;
    /**
     * Rebuilt for every test; init is only given its application.
     */
    private Activity activity;

    /** Creates a custom adapter the way the mediation does: by the class name its config gives. */
    @SuppressWarnings("unchecked")
    private static <T> T create(String simpleName) throws Exception {
        // Needs a no-argument constructor. The cast is unchecked, so a class of the wrong type
        // fails only where the caller assigns the result.
        return (T) Class.forName(PKG + simpleName).getDeclaredConstructor().newInstance();
    }

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so it can serve as a load
        // and show context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (init == null) {
            server = new MPTestServer(CONFIG);
            // The property holds the server's base address only for the length of the init call
            // and is cleared once init has reported.
            System.setProperty("cylelin.server", server.base());
            init = create("MpCustomInit");
            init.initializeADN(activity.getApplication(), new MediationCustomInitConfig("app-mp", null), null);
            // The wait ends when initResult holds any value, true or false;
            // initStartsTheSdkAndReportsSuccess checks the value itself.
            assertTrue(MPTestServer.await(() -> init.initResult != null));
            System.clearProperty("cylelin.server");
            // Stopped once init has reported, so the loader tests run with no config server up.
            server.stop();
        }
    }

    @After
    public void tearDown() {
        // Only the fill switch is reset; nextEcpm is left as it was, but every test that wants a
        // fill sets it before loading.
        UMNAdManager.nextFill = false;
    }

    private static AdSlot slot() {
        // Express size of 360 by 200, used by every load in this class.
        return new AdSlot.Builder().setExpressViewAcceptedSize(360, 200).build();
    }

    private static MediationCustomServiceConfig config(String placement) {
        // The placement name must match a key in CONFIG's placements map.
        return new MediationCustomServiceConfig(placement, null);
    }

    /** MpCustomInit starts the mp SDK with the mediation's app id: it fetches its config, starts the listed networks (Ubix, KS), reports success. */
    @Test
    public void initStartsTheSdkAndReportsSuccess() {
        // Compared with Boolean.TRUE, so both a false and a null result fail.
        assertEquals(Boolean.TRUE, init.initResult);
        // At least one request shows that init fetched its config from the server.
        assertTrue(server.requests >= 1);
        assertEquals("ubix-app", UMNAdManager.getInstance().getConfig().getAppId());
        assertTrue(KsAdSDK.sHasInit);
        assertEquals("ks-app", KsAdSDK.getAppId());
    }

    /** Express native (MPFeedAd over Ubix feed): priced fill, render into the express view, exposure and click reach the mediation. */
    @Test
    public void expressNativeLoadsRendersAndReportsClick() throws Exception {
        UMNAdManager.nextFill = true;
        // The price is given as a string, and the test expects it back from getBiddingPrice as
        // 70.0.
        UMNAdManager.nextEcpm = "70";
        MediationCustomNativeLoader loader = create("MpCustomNativeLoader");
        // With expressRender set, the loaded ad is an MpCustomExpressNativeAd; the next test
        // leaves it unset and gets an MpCustomNativeAd.
        loader.expressRender = true;
        // Biding type 1 is the client-bidding case, in which the network's price reaches the ad as
        // its bidding price.
        loader.biddingType = 1;
        loader.load(activity, slot(), config("mp-feed"));
        // For the native loader the suffix after loadSuccess is the number of ads, here 1; the
        // interstitial and reward loaders carry the price there instead, for example 95.0.
        assertTrue(MPTestServer.await(() -> loader.events.contains("loadSuccess:1")));
        MediationCustomNativeAd ad = loader.loadedAds.get(0);
        assertTrue(ad instanceof MpCustomExpressNativeAd);
        assertEquals(70.0, ad.getBiddingPrice(), 0.0);

        ad.render();
        FrameLayout express = (FrameLayout) ad.getExpressView();
        // render must wrap the Ubix native view as the express view's first child.
        assertTrue(express.getChildAt(0) instanceof UMNNativeAdView);
        // UMNNativeAd.last is the most recently created Ubix native ad, so the click reaches the
        // ad this test loaded.
        UMNNativeAd.last.bean.click();
        // Waits for both callbacks, then checks that renderSuccess came before click.
        assertTrue(MPTestServer.await(() -> ad.events.size() == 2));
        assertEquals(Arrays.asList("renderSuccess", "click"), ad.events);
    }

    /** Self-rendered native (MPNativeAd over Ubix native): the material reaches the mediation ad; a tap on a click view is a click. */
    @Test
    public void nativeAdGivesMaterialAndReportsClick() throws Exception {
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "60";
        MediationCustomNativeLoader loader = create("MpCustomNativeLoader");
        loader.load(activity, slot(), config("mp-feed"));
        assertTrue(MPTestServer.await(() -> loader.events.contains("loadSuccess:1")));
        MediationCustomNativeAd ad = loader.loadedAds.get(0);
        assertTrue(ad instanceof MpCustomNativeAd);
        assertEquals("Ad title", ad.getTitle());
        assertEquals("Ubix", ad.getSource());

        // Builds container, then layout, then button, so the clickable view sits inside the tree
        // that registerView receives.
        FrameLayout container = new FrameLayout(activity);
        FrameLayout layout = new FrameLayout(activity);
        View button = new View(activity);
        layout.addView(button);
        container.addView(layout);
        ad.registerView(activity, container, Collections.singletonList(button), null, null,
                new MediationViewBinder.Builder(0).build());
        // The expected list has show before click, so registering the views already counts as the
        // exposure.
        button.performClick();
        assertTrue(MPTestServer.await(() -> ad.events.contains("click")));
        assertEquals(Arrays.asList("show", "click"), ad.events);
    }

    /** Interstitial (MPInterstitialAd over Ubix): client-bidding price, ready, then show, click and close reach the mediation. */
    @Test
    public void interstitialLoadsWithPriceShowsClicksAndCloses() throws Exception {
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "95";
        MediationCustomInterstitialLoader loader = create("MpCustomInterstitialLoader");
        loader.biddingType = 1;
        loader.load(activity, slot(), config("mp-inter"));
        assertTrue(MPTestServer.await(() -> loader.events.contains("loadSuccess:95.0")));
        // After a load succeeds, the loader must report the ad as ready before showAd is called.
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_READY, loader.isReadyCondition());

        loader.showAd(activity);
        assertTrue(MPTestServer.await(() -> loader.events.contains("show")));
        UMNInterstitalAd.last.click();
        // Closing the ad is expected to reach the mediation as dismiss.
        UMNInterstitalAd.last.close();
        // Four events in all: load, show, click and dismiss.
        assertTrue(MPTestServer.await(() -> loader.events.size() == 4));
        assertEquals(Arrays.asList("loadSuccess:95.0", "show", "click", "dismiss"), loader.events);
    }

    /** Rewarded video (MPRewardedVideoAd over Ubix): price, then playing to the end verifies the reward; no fill is load failure 9998. */
    @Test
    public void rewardVideoPlaysToRewardAndNoFillFails() throws Exception {
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "230";
        MediationCustomRewardVideoLoader loader = create("MpCustomRewardVideoLoader");
        loader.biddingType = 1;
        loader.load(activity, slot(), config("mp-reward"));
        assertTrue(MPTestServer.await(() -> loader.events.contains("loadSuccess:230.0")));
        loader.showAd(activity);
        // Only close is triggered here, yet the expected list also has reward:true and complete
        // before dismiss, so showing plays the video through to its end.
        UMNRewardAd.last.close();
        assertTrue(MPTestServer.await(() -> loader.events.contains("dismiss")));
        assertEquals(Arrays.asList("loadSuccess:230.0", "show", "reward:true", "complete", "dismiss"), loader.events);

        // Turns fill off for a fresh loader; no biddingType is set on it, because a failure
        // carries no price.
        UMNAdManager.nextFill = false;
        MediationCustomRewardVideoLoader empty = create("MpCustomRewardVideoLoader");
        empty.load(activity, slot(), config("mp-reward"));
        assertTrue(MPTestServer.await(() -> !empty.events.isEmpty()));
        // Only the code prefix is checked, not the message after the second colon.
        assertTrue(empty.events.get(0).startsWith("loadFail:9998:"));
    }
}
