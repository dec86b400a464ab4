/*
 * Tests MpCustomSplashLoader directly, without the reflective creation that the other mp loader
 * tests use. Each setUp starts the CyleLin SDK against a local config server with a one-placement
 * splash config. It then saves that same config to AdapterStorage and starts Ubix with ubix-app,
 * so the outcome does not depend on which test class started the SDK first in the run. One test
 * turns on a priced Ubix fill and traces client bidding through the splash callbacks; the other
 * leaves fill off and checks the exact failure report.
 */
package com.bytedance.msdk.adapter.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cylelin.base.AdapterStorage;
import com.cylelin.sdk.CyleLinInitialListener;
import com.cylelin.sdk.CyleLinSdk;
import com.cylelin.sdk.MPSdkConfiguration;
import com.cylelin.sdk.MPTestServer;
import com.ubixnow.adtype.splash.api.UMNSplashAd;
import com.ubixnow.core.api.UMNAdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpCustomSplashLoaderTest {

    /**
     * No networks are listed under adns; placement mp-splash has a single Ubix source with app id
     * ubix-app and slot-9.
     */
    private static final String CONFIG = "{\"adns\":[],\"placements\":{\"mp-splash\":[{\"tripartitePlatformName\":\"Ubix\","
            + "\"tripartitePlatformPlacementId\":\"slot-9\",\"tripartitePlatformAppId\":\"ubix-app\",\"ecpm\":40}]}}";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPTestServer server = new MPTestServer(CONFIG);
        System.setProperty("cylelin.server", server.base());
        // A one-element array, because the anonymous listener must set a flag that the await
        // lambda reads, and a plain local would have to be effectively final.
        boolean[] done = new boolean[1];
        CyleLinSdk.Companion.initialize(new MPSdkConfiguration.Builder(activity.getApplication()).appId("app-mp").build(),
                new CyleLinInitialListener() {
                    @Override
                    public void onInitComplete(String msg) {
                        done[0] = true;
                    }

                    @Override
                    public void onInitFailure(Error error) {
                        // Failure also ends the wait, since setUp overwrites the stored config
                        // afterwards either way.
                        done[0] = true;
                    }
                });
        assertTrue(MPTestServer.await(() -> done[0]));
        server.stop();
        System.clearProperty("cylelin.server");
        // The SDK may have been started by an earlier test class with another config.
        AdapterStorage.INSTANCE.save(activity, new JSONObject(CONFIG));
        // Ubix is started directly with ubix-app, the app id that the placement's source names.
        UMNAdManager.getInstance().init(activity, new com.ubixnow.core.api.UMNAdConfig.Builder().setAppId("ubix-app").build());
    }

    @After
    public void tearDown() {
        UMNAdManager.nextFill = false;
    }

    private AdSlot slot() {
        // Portrait size of 360 by 640 for the splash.
        return new AdSlot.Builder().setExpressViewAcceptedSize(360, 640).build();
    }

    /** Client bidding: the fill is reported with the network's price, then show, click and dismiss reach the mediation. */
    @Test
    public void clientBiddingFillReportsPriceAndSplashEvents() throws Exception {
        UMNAdManager.nextFill = true;
        UMNAdManager.nextEcpm = "150";
        MpCustomSplashLoader loader = new MpCustomSplashLoader();
        // Client bidding: the price of 150 set above comes back in the event as 150.0.
        loader.biddingType = 1;
        loader.load(activity, slot(), new MediationCustomServiceConfig("mp-splash", null));
        assertTrue(MPTestServer.await(() -> loader.events.contains("loadSuccess:150.0")));

        loader.showAd(new FrameLayout(activity));
        // The condition also requires UMNSplashAd.last to be set, because the next lines click and
        // close through it.
        assertTrue(MPTestServer.await(() -> UMNSplashAd.last != null && loader.events.contains("show")));
        UMNSplashAd.last.click();
        UMNSplashAd.last.close();
        assertTrue(MPTestServer.await(() -> loader.events.size() == 4));
        assertEquals(List.of("loadSuccess:150.0", "show", "click", "dismiss"), loader.events);
    }

    /** No fill from every source is reported to the mediation as load failure 9998 with the SDK's message. */
    @Test
    public void noFillIsReportedAsLoadFail9998() throws Exception {
        // nextFill is never set here and tearDown leaves it false, so the only source does not
        // fill.
        MpCustomSplashLoader loader = new MpCustomSplashLoader();
        loader.load(activity, slot(), new MediationCustomServiceConfig("mp-splash", null));
        assertTrue(MPTestServer.await(() -> !loader.events.isEmpty()));
        // The whole event string is compared, so the SDK's no-fill message must pass through
        // unchanged after the 9998 code.
        assertEquals("loadFail:9998:No ads to show .Please try again later.", loader.events.get(0));
    }
}
