/*
 * Drives the mediation's custom adapters straight through their load, init and show methods under
 * Robolectric. The network SDK classes each carry static fields (nextFill, nextEcpm, nextError)
 * that choose their next answer. Each adapter or ad logs what it tells the mediation in an events
 * list, as strings like loadSuccess:1 or loadFail:code:message. Tests set those fields, call the
 * adapter, wait where the answer arrives later, and compare the strings. tearDown resets the fill
 * and error fields, the Ks SDK and the current activity so that no test inherits another's setup.
 */
package com.ralvador.ads.sdk.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.pelvavik.fusionsdk.FusionCore;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.custom.bx.BxCustomerConfig;
import com.ralvador.ads.sdk.custom.bx.BxCustomerNative;
import com.ralvador.ads.sdk.custom.dqd.DqdCustomerConfig;
import com.ralvador.ads.sdk.custom.fusion.FusionCustomerConfig;
import com.ralvador.ads.sdk.custom.fusion.FusionCustomerNative;
import com.ralvador.ads.sdk.custom.fusion.FusionCustomerSplash;
import com.ralvador.ads.sdk.custom.gdt.GdtCustomerConfig;
import com.ralvador.ads.sdk.custom.gdt.GdtCustomerInterstitial;
import com.ralvador.ads.sdk.custom.gdt.GdtCustomerSplash;
import com.ralvador.ads.sdk.custom.ks.KsCustomerConfig;
import com.ralvador.ads.sdk.custom.ks.KsCustomerNative;
import com.ralvador.ads.sdk.custom.ks.KsCustomerSplash;
import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The mediation's custom adapters (Bx, Gdt, Ks, Fusion): load -> network stand-in -> what the mediation hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomAdaptersTest {

    /**
     * A fresh, set-up activity for each test, passed as the load context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These fields are static and outlive a test; nextEcpm is left alone here, and each test
        // that checks a price sets it first.
        UMNAdManager.nextFill = false;
        UMNAdManager.nextError = null;
        GDTAdSdk.nextFill = false;
        GDTAdSdk.nextError = null;
        KsLoadManager.nextFill = false;
        // Drops the Ks SDK's init so the next test starts uninitialised, which the
        // load-before-init check needs.
        KsAdSDK.unInit();
        FusionCore.nextFill = null;
        // Several tests set this activity, and the no-activity case in the Bx error test needs it
        // empty.
        DQDAds.instance.customCurrentActivity = null;
    }

    /** Runs the main looper until cond holds (the adapters answer from worker threads and posts). */
    private static void await(Callable<Boolean> cond) throws Exception {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds; unlike a plain poll,
        // it fails the test on timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static MediationCustomServiceConfig config(String slot) {
        // A service config with the given slot id and an empty JSON object as its second argument.
        return new MediationCustomServiceConfig(slot, "{}");
    }

    private static AdSlot slot() {
        return new AdSlot.Builder().setCodeId("code-1").build();
    }

    private static Callable<Boolean> hasEvents(MediationCustomBaseLoader loader) {
        // True once the loader has reported anything, success or failure.
        return () -> !loader.events.isEmpty();
    }

    @Test
    public void initLoadersReportSuccessOnceTheirNetworkIsUp() throws Exception {
        BxCustomerConfig bx = new BxCustomerConfig();
        bx.initializeADN(activity, new MediationCustomInitConfig("bx-app", null), null);
        GdtCustomerConfig gdt = new GdtCustomerConfig();
        gdt.initializeADN(activity, new MediationCustomInitConfig("gdt-app", null), null);
        KsCustomerConfig ks = new KsCustomerConfig();
        ks.initializeADN(activity, new MediationCustomInitConfig("ks-app", null), null);
        DqdCustomerConfig dqd = new DqdCustomerConfig();
        dqd.initializeADN(activity, new MediationCustomInitConfig("dqd-app", null), null);
        // Checked before any waiting, because the Dqd init has its result as soon as initializeADN
        // returns.
        assertEquals(Boolean.TRUE, dqd.initResult);
        FusionCustomerConfig fusion = new FusionCustomerConfig();
        fusion.initializeADN(activity, new MediationCustomInitConfig("fusion-app", null), null);
        // Bx, Gdt and Fusion may report later, so their results are awaited; Ks is read only
        // afterwards.
        await(() -> bx.initResult != null && gdt.initResult != null && fusion.initResult != null);
        assertEquals(Boolean.TRUE, bx.initResult);
        assertEquals(Boolean.TRUE, gdt.initResult);
        // The app id from the init config is the one the Gdt SDK was started with.
        assertEquals("gdt-app", GDTAdSdk.appId);
        assertEquals(Boolean.TRUE, ks.initResult);
        assertTrue(KsAdSDK.sHasInit);
        assertEquals(Boolean.TRUE, fusion.initResult);
    }

    /** Bx native, bidding: the fill goes over as one ad priced by the network (a negative price as 0). */
    @Test
    public void bxNativeFillIsHandedOverWithItsPrice() throws Exception {
        // The Bx adapter takes its activity from DQDAds; without it the load fails, as the next
        // test shows.
        DQDAds.instance.customCurrentActivity = new WeakReference<>(activity);
        UMNAdManager.nextFill = true;
        // The price arrives as a string, and 88 turns into a bidding price of 88.0.
        UMNAdManager.nextEcpm = "88";
        BxCustomerNative loader = new BxCustomerNative();
        loader.biddingType = 1;
        loader.load(activity, slot(), config("bx-slot"));
        // Read with no waiting, so the Bx load reports before load returns; the 1 is the number of
        // ads handed over.
        assertEquals(Collections.singletonList("loadSuccess:1"), loader.events);
        assertEquals(88.0, loader.loadedAds.get(0).getBiddingPrice(), 0.0);

        // A negative price gives 0.0, here under bidding type 2.
        UMNAdManager.nextEcpm = "-5";
        BxCustomerNative negative = new BxCustomerNative();
        negative.biddingType = 2;
        negative.load(activity, slot(), config("bx-slot"));
        assertEquals(0.0, negative.loadedAds.get(0).getBiddingPrice(), 0.0);
    }

    @Test
    public void bxNativeErrorsMapToMediationCodes() {
        BxCustomerNative noActivity = new BxCustomerNative();
        noActivity.load(activity, slot(), config("bx-slot"));
        // With no current activity, the load fails at once with code -1.
        assertEquals(Collections.singletonList("loadFail:-1:activity is null"), noActivity.events);

        DQDAds.instance.customCurrentActivity = new WeakReference<>(activity);
        // The network's own code 40001 is replaced by -102, while its message passes through.
        UMNAdManager.nextError = new UMNError("40001", "no fill");
        BxCustomerNative loader = new BxCustomerNative();
        loader.load(activity, slot(), config("bx-slot"));
        assertEquals(Collections.singletonList("loadFail:-102:no fill"), loader.events);
    }

    /** Bx native ad: a tap on a click view of the registered layout reaches the mediation as a click. */
    @Test
    public void bxNativeAdReportsShowAndClick() {
        DQDAds.instance.customCurrentActivity = new WeakReference<>(activity);
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "10";
        BxCustomerNative loader = new BxCustomerNative();
        loader.load(activity, slot(), config("bx-slot"));
        MediationCustomNativeAd ad = loader.loadedAds.get(0);
        FrameLayout container = new FrameLayout(activity);
        FrameLayout layout = new FrameLayout(activity);
        View button = new View(activity);
        layout.addView(button);
        container.addView(layout);
        // The button is the one click view, and the second view list is empty.
        ad.registerView(activity, container, Collections.singletonList(button), Collections.<View>emptyList(), null,
                new MediationViewBinder.Builder(0).build());
        button.performClick();
        // The show is logged ahead of the click from the tap.
        assertEquals(java.util.Arrays.asList("show", "click"), ad.events);
    }

    /** Gdt splash, client bidding: fill -> price, show into the container; no fill -> lost bid and the network's error. */
    @Test
    public void gdtSplashLoadShowAndNoFill() throws Exception {
        GDTAdSdk.nextFill = true;
        GDTAdSdk.nextEcpm = 120;
        GdtCustomerSplash splash = new GdtCustomerSplash();
        splash.biddingType = 1;
        splash.load(activity, slot(), config("gdt-slot"));
        // The Gdt splash answers after load returns, so the test waits for the first event.
        await(hasEvents(splash));
        // An integer ecpm of 120 is reported as the price 120.0.
        assertEquals("loadSuccess:120.0", splash.events.get(0));
        FrameLayout container = new FrameLayout(activity);
        splash.showAd(container);
        await(() -> splash.events.size() > 1);
        assertEquals("show", splash.events.get(1));
        // Showing puts exactly one view into the container.
        assertEquals(1, container.getChildCount());
        SplashAD.last.close();
        // Closing the last splash created reports a dismiss with no further waiting.
        assertEquals("dismiss", splash.events.get(2));

        GDTAdSdk.nextFill = false;
        GDTAdSdk.nextError = new AdError(5004, "no ad");
        // biddingType is left unset here, yet the lost bid is still reported.
        GdtCustomerSplash empty = new GdtCustomerSplash();
        empty.load(activity, slot(), config("gdt-slot"));
        await(() -> empty.events.size() > 1);
        // No fill reports a lost bid at -1.0, then the failure with the network's code 5004 and
        // its message unchanged.
        assertEquals(java.util.Arrays.asList("bidResult:false:-1.0", "loadFail:5004:no ad"), empty.events);
    }

    @Test
    public void gdtInterstitialNeedsAnActivityAndReportsThePrice() throws Exception {
        GDTAdSdk.nextFill = true;
        // A negative ecpm of -3 is reported as 0.0.
        GDTAdSdk.nextEcpm = -3;
        GdtCustomerInterstitial ad = new GdtCustomerInterstitial();
        ad.biddingType = 1;
        ad.load(activity, slot(), config("gdt-inter"));
        await(hasEvents(ad));
        assertEquals("loadSuccess:0.0", ad.events.get(0));
        ad.showAd(activity);
        await(() -> ad.events.size() > 2);
        // Showing into the activity logs opened before show.
        assertEquals(java.util.Arrays.asList("loadSuccess:0.0", "opened", "show"), ad.events);

        GdtCustomerInterstitial noActivity = new GdtCustomerInterstitial();
        noActivity.load(activity.getApplication(), slot(), config("gdt-inter"));
        await(hasEvents(noActivity));
        // An application context fails with Const.LOAD_ERROR and this message.
        assertEquals("loadFail:" + Const.LOAD_ERROR + ":context is not Activity", noActivity.events.get(0));
    }

    /** Ks: loads wait for the SDK the mediation started; native bidding prices each ad, splash shows into the container. */
    @Test
    public void ksNativeAndSplashLoadAfterInit() throws Exception {
        KsCustomerNative before = new KsCustomerNative();
        before.load(activity, slot(), config("123"));
        // Before the mediation has started the Ks SDK, a load reports nothing at once; the list is
        // read right after load, with no waiting.
        assertTrue(before.events.isEmpty());

        new KsCustomerConfig().initializeADN(activity, new MediationCustomInitConfig("ks-app", null), null);
        KsLoadManager.nextFill = true;
        KsLoadManager.nextEcpm = 250;
        KsCustomerNative loader = new KsCustomerNative();
        loader.biddingType = 2;
        loader.load(activity, slot(), config("123"));
        // The Ks native load answers before load returns, and 250 becomes the price even under
        // bidding type 2.
        assertEquals(Collections.singletonList("loadSuccess:1"), loader.events);
        assertEquals(250.0, loader.loadedAds.get(0).getBiddingPrice(), 0.0);

        KsCustomerSplash splash = new KsCustomerSplash();
        splash.biddingType = 1;
        splash.load(activity, slot(), config("123"));
        await(hasEvents(splash));
        assertEquals("loadSuccess:250.0", splash.events.get(0));
        FrameLayout container = new FrameLayout(activity);
        splash.showAd(container);
        // Unlike the Gdt splash, the Ks splash shows with no waiting.
        assertEquals("show", splash.events.get(1));
        assertEquals(1, container.getChildCount());

        KsLoadManager.nextFill = false;
        KsCustomerSplash empty = new KsCustomerSplash();
        empty.load(activity, slot(), config("123"));
        await(() -> empty.events.size() > 1);
        // The second event is the failure with Ks code 40003; the first event is not checked.
        assertEquals("loadFail:40003:no fill", empty.events.get(1));
    }

    /** The Ks SDK answering a native load with no ads. */
    @Implements(KsLoadManager.class)
    public static class KsLoadManagerWithoutAds {
        /**
         * Runs in place of loadNativeAd and calls back at once with an empty list.
         */
        @Implementation
        protected void loadNativeAd(KsScene scene, KsLoadManager.NativeAdListener listener) {
            listener.onNativeAdLoad(Collections.emptyList());
        }
    }

    /** Ks native: an answer without ads is a lost bid and a load failure. */
    @Test
    @Config(shadows = KsLoadManagerWithoutAds.class, instrumentedPackages = "com.kwad.sdk.api")
    public void ksNativeWithoutAdsFails() {
        new KsCustomerConfig().initializeADN(activity, new MediationCustomInitConfig("ks-app", null), null);
        KsCustomerNative loader = new KsCustomerNative();
        loader.load(activity, slot(), config("123"));
        // No waiting is needed, because the empty answer arrives during load; it gives a lost bid
        // at -1.0 and then the failure.
        assertEquals(Arrays.asList("bidResult:false:-1.0", "loadFail:" + Const.LOAD_ERROR + ":no ad"), loader.events);
    }

    /** Fusion: native ads without a title are dropped; the splash reports its price and closing as a skip. */
    @Test
    public void fusionNativeAndSplash() throws Exception {
        FusionCustomerConfig config = new FusionCustomerConfig();
        config.initializeADN(activity, new MediationCustomInitConfig("fusion-app", null), null);
        // The Fusion init is awaited before any load.
        await(() -> config.initResult != null);
        DQDAds.instance.customCurrentActivity = new WeakReference<>(activity);
        // A fill priced at -2.0 and carrying a title; below, its price is reported as 0.0.
        FusionCore.nextFill = new FusionCore.Fill(-2.0, "Title", "Desc", "http://img/1.png", "http://landing");
        FusionCustomerNative loader = new FusionCustomerNative();
        loader.biddingType = 1;
        loader.load(activity, slot(), config("fusion-slot"));
        await(hasEvents(loader));
        // The one fill is handed over as three native ads.
        assertEquals("loadSuccess:3", loader.events.get(0));
        assertEquals(0.0, loader.loadedAds.get(0).getBiddingPrice(), 0.0);

        FusionCore.nextFill = new FusionCore.Fill(66.0, "", "Desc", "http://img/1.png", "http://landing");
        FusionCustomerNative untitled = new FusionCustomerNative();
        untitled.load(activity, slot(), config("fusion-slot"));
        // With no event to wait for, the test sleeps 200 ms and drains the looper once, then
        // expects neither a success nor a failure.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(untitled.events.isEmpty());

        FusionCore.nextFill = new FusionCore.Fill(66.0, "Title", "Desc", "http://img/1.png", "http://landing");
        FusionCustomerSplash splash = new FusionCustomerSplash();
        // biddingType is unset, and the splash still reports the fill's 66.0 as its price.
        splash.load(activity, slot(), config("fusion-splash"));
        await(hasEvents(splash));
        assertEquals("loadSuccess:66.0", splash.events.get(0));

        FusionCore.nextFill = null;
        FusionCustomerSplash empty = new FusionCustomerSplash();
        empty.load(activity, slot(), config("fusion-splash"));
        await(() -> empty.events.size() > 1);
        assertEquals("bidResult:false:-1.0", empty.events.get(0));
        // With no fill, the failure's code and message are not fixed; only the loadFail prefix is
        // checked.
        assertTrue(empty.events.get(1).startsWith("loadFail:"));
    }
}
