/*
 * Follows custom ads past loading: registration on a real view tree, taps, the on-screen show and
 * the splash view. The own Dqd adapters fetch from the server inherited from ServerTest, answered
 * per test with server.answer, while the Ks and Fusion answers come from static fields on their
 * SDK classes. Each ad logs what it reports to the mediation in its events list. setUp hands
 * AdsUtils the application context, and tearDown clears it together with the Ks state, the Fusion
 * fill and the current activity.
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
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.pelvavik.fusionsdk.FusionCore;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.custom.dqd.DqdCustomerNative;
import com.ralvador.ads.sdk.custom.dqd.DqdNativeAd;
import com.ralvador.ads.sdk.custom.fusion.FusionCustomerConfig;
import com.ralvador.ads.sdk.custom.fusion.FusionCustomerNative;
import com.ralvador.ads.sdk.custom.ks.KsCustomerConfig;
import com.ralvador.ads.sdk.custom.ks.KsCustomerNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The mediation's custom ads: own Dqd ads from the ad server (native and splash), Ks and Fusion natives registered on the app's layout, shown and tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class NativeAdsInteractionTest extends ServerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any adapter runs and cleared again in tearDown.
        AdsUtils.appContext = activity.getApplication();
    }

    @After
    public void tearDown() {
        AdsUtils.appContext = null;
        KsLoadManager.nextFill = false;
        KsAdSDK.unInit();
        FusionCore.nextFill = null;
        // The Fusion test sets this current activity, so it is cleared here.
        DQDAds.instance.customCurrentActivity = null;
    }

    private static AdSlot slot() {
        return new AdSlot.Builder().setCodeId("code-1").build();
    }

    private static MediationCustomServiceConfig config(String slot) {
        return new MediationCustomServiceConfig(slot, "{}");
    }

    /** Registers the ad on a layout (container in a parent, one click view) and returns the click view. */
    private View register(MediationCustomNativeAd ad) {
        FrameLayout parent = new FrameLayout(activity);
        // The container sits in a parent that becomes the activity's content, so the registered
        // views are attached to a window.
        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(button);
        parent.addView(container);
        activity.setContentView(parent);
        // Both the button and its container count as click views.
        List<View> clicks = Arrays.asList(button, container);
        ad.registerView(activity, container, clicks, Collections.<View>emptyList(), null, new MediationViewBinder.Builder(0).build());
        // Runs anything registration posted before the caller taps.
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    /** Own ad: loaded from the ad server with its price; a tap on the container is a click, a second on screen the show. */
    @Test
    public void dqdNativeLoadsTheServersAdAndReportsClickAndShow() throws Exception {
        // One ad with ecpm 12, a title, a summary and a single 640 x 360 picture.
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"own-1\",\"ad_type\":\"big_picture_txt\",\"ecpm\":12,"
                + "\"ad_source\":{\"title\":\"Own boots\",\"summary\":\"On sale\",\"image\":[{\"pic\":\"http://img.example/1.png\",\"w\":640,\"h\":360}]}}]}");
        DqdCustomerNative loader = new DqdCustomerNative();
        loader.biddingType = 1;
        loader.load(activity, slot(), config("dqd-slot"));
        // The own ad comes over the network, so the load is awaited.
        MainLooper.await(() -> !loader.events.isEmpty());
        assertEquals(Collections.singletonList("loadSuccess:1"), loader.events);
        DqdNativeAd ad = (DqdNativeAd) loader.loadedAds.get(0);
        assertEquals("Own boots", ad.getTitle());
        assertEquals(12.0, ad.getBiddingPrice(), 0.0);
        assertEquals(3, ad.getAdImageMode());

        // The tap below lands on the returned button's parent, the container, which is in the
        // click list.
        View button = register(ad);
        ((View) button.getParent()).performClick();
        // A full second of looper time lets the show follow the click, giving click then show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("click", "show"), ad.events);
    }

    /** Own ad: an answer without ads is a lost bid and a load failure. */
    @Test
    public void dqdNativeWithoutAdsFails() throws Exception {
        // An answer whose ad list is empty.
        server.answer("/ads/plat/v4", 200, "{\"addata\":[]}");
        DqdCustomerNative loader = new DqdCustomerNative();
        loader.load(activity, slot(), config("dqd-slot"));
        MainLooper.await(() -> loader.events.size() > 1);
        // The lost bid is priced at -1.0, and the failure carries Const.LOAD_ERROR with the
        // message no ad, the same as for Ks.
        assertEquals(Arrays.asList("bidResult:false:-1.0", "loadFail:" + Const.LOAD_ERROR + ":no ad"), loader.events);
    }

    /** Own ad: a video ad without pictures loads too. */
    @Test
    public void dqdNativeVideoAdWithoutPicturesLoads() throws Exception {
        // A video ad with an empty picture list that still has a title.
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"own-v\",\"ad_type\":\"video_with_title\",\"ecpm\":8,"
                + "\"ad_source\":{\"title\":\"Own video\",\"image\":[]}}]}");
        DqdCustomerNative loader = new DqdCustomerNative();
        loader.load(activity, slot(), config("dqd-slot"));
        MainLooper.await(() -> !loader.events.isEmpty());
        assertEquals(Collections.singletonList("loadSuccess:1"), loader.events);
        assertEquals("Own video", loader.loadedAds.get(0).getTitle());
    }

    /**
     * Own splash: the server's ad loads with its price, is ready once an earlier load cached its picture, and its
     * splash view goes into the mediation's container.
     */
    @Test
    public void dqdSplashLoadsTheServersAdAndShows() throws Exception {
        // ImageLoader is initialised with the cache directory before any splash load.
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        String picture = server.url() + "/ads/s.png";
        server.answer("/ads/s.png", 200, "the picture");
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"own-s\",\"ad_type\":\"app_loading\",\"ecpm\":30,"
                + "\"ad_source\":{\"title\":\"Own splash\",\"image\":[{\"pic\":\"" + picture + "\",\"w\":1080,\"h\":1920}]}}]}");
        // A first load starts the work on the picture; its own result is not checked.
        com.ralvador.ads.sdk.custom.dqd.DqdCustomerSplash earlier = new com.ralvador.ads.sdk.custom.dqd.DqdCustomerSplash();
        earlier.load(activity, slot(), config("dqd-splash"));
        MainLooper.await(() -> {
            // Each poll runs the services started so far, then asks AdsUtils whether the picture
            // is cached.
            com.ralvador.news.start.StartApp.runStartedServices();
            return AdsUtils.isCached(activity, picture);
        });
        com.ralvador.ads.sdk.custom.dqd.DqdCustomerSplash splash = new com.ralvador.ads.sdk.custom.dqd.DqdCustomerSplash();
        splash.biddingType = 1;
        // With the picture cached, a second load reports the ad's ecpm of 30 as the price and
        // reads as ready.
        splash.load(activity, slot(), config("dqd-splash"));
        MainLooper.await(() -> !splash.events.isEmpty());
        assertEquals(Collections.singletonList("loadSuccess:30.0"), splash.events);
        assertEquals(com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY, splash.isReadyCondition());

        // The splash view sizes itself with RelativeLayout params, so its host is a RelativeLayout.
        android.widget.RelativeLayout container = new android.widget.RelativeLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        // Lets anything the show posted run before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getChildAt(0) instanceof com.ralvador.ads.sdk.ui.DqdSplashAdView);
    }

    /** Ks native: registering is the show; one tap on a click view is one click. */
    @Test
    public void ksNativeAdReportsShowAndOneClickPerTap() throws Exception {
        // Ks loads report nothing until the SDK is started, so init comes first.
        new KsCustomerConfig().initializeADN(activity, new MediationCustomInitConfig("ks-app", null), null);
        KsLoadManager.nextFill = true;
        KsLoadManager.nextEcpm = 40;
        KsCustomerNative loader = new KsCustomerNative();
        // The Ks native load answers before load returns, so no waiting is needed.
        loader.load(activity, slot(), config("123"));
        MediationCustomNativeAd ad = loader.loadedAds.get(0);
        // Registering logs the show, and the one tap adds one click.
        register(ad).performClick();
        assertEquals(Arrays.asList("show", "click"), ad.events);
    }

    /** Fusion native: registering on an attached layout is the show; a tap on a click view is a click. */
    @Test
    public void fusionNativeAdReportsShowAndClick() throws Exception {
        FusionCustomerConfig init = new FusionCustomerConfig();
        init.initializeADN(activity, new MediationCustomInitConfig("fusion-app", null), null);
        // The Fusion init reports later, so it is awaited, and the current activity is set before
        // the load.
        MainLooper.await(() -> init.initResult != null);
        DQDAds.instance.customCurrentActivity = new WeakReference<>(activity);
        FusionCore.nextFill = new FusionCore.Fill(20.0, "Title", "Desc", "http://img/1.png", "http://landing");
        FusionCustomerNative loader = new FusionCustomerNative();
        loader.load(activity, slot(), config("fusion-slot"));
        MainLooper.await(() -> !loader.events.isEmpty());
        MediationCustomNativeAd ad = loader.loadedAds.get(0);
        View button = register(ad);
        button.performClick();
        assertTrue(ad.events.contains("click"));
        // Exactly one show and one click, in that order.
        assertEquals(Arrays.asList("show", "click"), ad.events);
    }
}
