/*
 * Runs the SDK end to end against a local HTTP server that always returns CONFIG. setUp points the
 * "cylelin.server" system property at that server, initializes the SDK with app id app-1, and
 * spins the main looper until init reports back, failing the test on an init failure. Tests then
 * load splash ads for splash-1, whose only source is the Ubix slot slot-1, and check what reaches
 * the publisher's listener. stopServer clears the property and shuts the server down after the
 * last test.
 */
package com.cylelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.MPAdViewConfiguration;
import com.cylelin.ads.MPSplashAd;
import com.cylelin.ads.listeners.MPSplashAdListener;
import com.ubixnow.adtype.splash.api.UMNSplashAd;
import com.ubixnow.core.api.UMNAdManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the SDK starts once, and here it must start against this class's server
@Config(application = Application.class, instrumentedPackages = "com.cylelin.sdk")
public class CyleLinSdkTest {

    /**
     * adns names the networks that init starts, here Ubix with init id ubix-app, and placements
     * maps splash-1 to a single Ubix source with ecpm 50.
     */
    private static final String CONFIG = "{\"adns\":[{\"channelName\":\"Ubix\",\"initId\":\"ubix-app\"}],"
            + "\"placements\":{\"splash-1\":[{\"tripartitePlatformName\":\"Ubix\",\"tripartitePlatformPlacementId\":\"slot-1\","
            + "\"tripartitePlatformAppId\":\"ubix-app\",\"ecpm\":50}]}}";

    /** One server for the class: the SDK keeps its state between tests. */
    private static MPTestServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared before init so that nothing init triggers gets a fill.
        UMNAdManager.nextFill = false;
        // Created only on the first setUp and reused by later tests, since the SDK keeps its
        // state.
        if (server == null) {
            server = new MPTestServer(CONFIG);
        }
        // Must be set before initialize runs, because that is where the SDK reads its server
        // address.
        System.setProperty("cylelin.server", server.base());
        // Both results are written by the init callbacks and read inside the await lambda, which
        // can only capture final references.
        AtomicReference<String> complete = new AtomicReference<>();
        AtomicReference<Error> failure = new AtomicReference<>();
        CyleLinSdk.Companion.initialize(new MPSdkConfiguration.Builder(RuntimeEnvironment.getApplication()).appId("app-1").build(),
                new CyleLinInitialListener() {
                    @Override
                    public void onInitComplete(String msg) {
                        complete.set(msg);
                    }

                    @Override
                    public void onInitFailure(Error error) {
                        failure.set(error);
                    }
                });
        // await drains the main looper between checks, so callbacks posted from the SDK's
        // background work get to run; it gives up after 5 s.
        assertTrue(MPTestServer.await(() -> complete.get() != null || failure.get() != null));
        assertNull(failure.get());
    }

    @After
    public void tearDown() {
        UMNAdManager.nextFill = false;
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("cylelin.server");
        server.stop();
    }

    /** Init fetched the config and started the Ubix network it lists. */
    @Test
    public void initFetchesConfigAndStartsListedNetworks() {
        // At least one request, not exactly one, because the server and the SDK live on across
        // every test in the class.
        assertTrue(server.requests >= 1);
        // The Ubix manager must have been started with the init id taken from the adns entry.
        assertTrue(UMNAdManager.isInit);
        assertEquals("ubix-app", UMNAdManager.getInstance().getConfig().getAppId());
    }

    /** Splash job: load through the Ubix source, show in the container, click and close reach the publisher. */
    @Test
    public void splashLoadsShowsAndReportsClickAndDismiss() throws Exception {
        UMNAdManager.nextFill = true;
        // The network reports 120, and the assertion below expects getEcpm to return that rather
        // than the configured 50.
        UMNAdManager.nextEcpm = "120";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        MPSplashAd splash = new MPSplashAd(activity, "splash-1", new AdSize(360, 640));
        splash.setAdListener(new MPSplashAdListener() {
            @Override
            public void onAdLoadSucceeded(MPSplashAd ad) {
                events.add("loaded");
            }

            @Override
            public void onAdDisplayed(MPSplashAd ad) {
                events.add("displayed");
            }

            @Override
            public void onAdImpression(MPSplashAd ad) {
                events.add("impression");
            }

            @Override
            public void onAdClicked(MPSplashAd ad, HashMap<String, Object> params) {
                events.add("clicked");
            }

            @Override
            public void onAdDismissed(MPSplashAd ad) {
                events.add("dismissed");
            }
        });
        // load is asynchronous, so the test waits for the "loaded" tag instead of checking right
        // away.
        splash.load();
        assertTrue(MPTestServer.await(() -> events.contains("loaded")));
        assertEquals(120, splash.getEcpm());

        FrameLayout container = new FrameLayout(activity);
        splash.showAd(new MPAdViewConfiguration.Builder().setParentView(container).build());
        // last refers to the most recently created Ubix splash ad, the one behind this MPSplashAd;
        // click and close are fired on it directly.
        UMNSplashAd.last.click();
        UMNSplashAd.last.close();
        // Click and dismiss can arrive after posting, so the test waits until all five tags are
        // in.
        assertTrue(MPTestServer.await(() -> events.size() == 5));
        assertEquals(List.of("loaded", "displayed", "impression", "clicked", "dismissed"), events);
        // Showing adds exactly one view to the parent that was supplied.
        assertEquals(1, container.getChildCount());
    }

    /** A network error moves the waterfall on; with no source left the publisher gets AuctionNoFill, and an unknown placement NoFill. */
    @Test
    public void networkErrorEndsInAuctionNoFillAndUnknownPlacementInNoFill() throws Exception {
        // nextFill stays false, so the only Ubix source for splash-1 fails.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<MPAdRequestStatus> listed = new AtomicReference<>();
        AtomicReference<MPAdRequestStatus> unknown = new AtomicReference<>();
        MPSplashAd splash = new MPSplashAd(activity, "splash-1", new AdSize(360, 640));
        splash.setAdListener(new MPSplashAdListener() {
            @Override
            public void onAdLoadFailed(MPSplashAd ad, MPAdRequestStatus s) {
                listed.set(s);
            }
        });
        // unit-none has no entry in the placements of CONFIG.
        MPSplashAd none = new MPSplashAd(activity, "unit-none", new AdSize(360, 640));
        none.setAdListener(new MPSplashAdListener() {
            @Override
            public void onAdLoadFailed(MPSplashAd ad, MPAdRequestStatus s) {
                unknown.set(s);
            }
        });
        splash.load();
        // Both loads run at the same time, and the wait below needs both failures.
        none.load();
        assertTrue(MPTestServer.await(() -> listed.get() != null && unknown.get() != null));
        // Worked case: splash-1 had one source, that source failed and nothing was left, so the
        // result is AuctionNoFill; unit-none had no sources at all, so it gets NoFill.
        assertEquals(MPAdRequestStatus.AuctionNoFill.INSTANCE, listed.get());
        assertEquals(MPAdRequestStatus.NoFill.INSTANCE, unknown.get());
    }
}
