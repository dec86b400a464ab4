/*
 * Checks that a banner load ends in an auction no-fill when the placement's only source is Ubix,
 * which has no banner adapter. The test starts the CyleLin SDK against a local config server and
 * waits for either outcome. It saves the config again in case an earlier class already started the
 * SDK, then loads MPBannerAd and waits for the failure callback.
 */
package com.cylelin.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cylelin.ads.listeners.MPBannerAdListener;
import com.cylelin.base.AdapterStorage;
import com.cylelin.sdk.CyleLinInitialListener;
import com.cylelin.sdk.CyleLinSdk;
import com.cylelin.sdk.MPSdkConfiguration;
import com.cylelin.sdk.MPTestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPBannerAdTest {

    /**
     * banner-1 has one Ubix source, slot-b, with ecpm 20, and no networks are listed.
     */
    private static final String CONFIG = "{\"adns\":[],\"placements\":{\"banner-1\":[{\"tripartitePlatformName\":\"Ubix\","
            + "\"tripartitePlatformPlacementId\":\"slot-b\",\"tripartitePlatformAppId\":\"ubix-app\",\"ecpm\":20}]}}";

    /** Banner job: none of the placement's networks has a banner adapter, so the waterfall ends and the publisher hears AuctionNoFill. */
    @Test
    public void bannerWithoutBannerAdapterEndsInAuctionNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPTestServer server = new MPTestServer(CONFIG);
        System.setProperty("cylelin.server", server.base());
        // One-element flag array that the anonymous init listener can write and the await lambda
        // can read.
        boolean[] done = new boolean[1];
        CyleLinSdk.Companion.initialize(new MPSdkConfiguration.Builder(activity.getApplication()).appId("app-banner").build(),
                new CyleLinInitialListener() {
                    @Override
                    public void onInitComplete(String msg) {
                        done[0] = true;
                    }

                    @Override
                    public void onInitFailure(Error error) {
                        done[0] = true;
                    }
                });
        assertTrue(MPTestServer.await(() -> done[0]));
        server.stop();
        System.clearProperty("cylelin.server");
        // The SDK may have been started by an earlier test class with another config.
        AdapterStorage.INSTANCE.save(activity, new JSONObject(CONFIG));

        // Collects every status passed to onAdLoadFailed, so the test can wait for the first one.
        List<MPAdRequestStatus> failures = new ArrayList<>();
        MPBannerAd banner = new MPBannerAd(activity, "banner-1");
        // The standard 320 by 50 banner size is set before load.
        banner.setBannerSize(new AdSize(320, 50));
        banner.setAdListener(new MPBannerAdListener() {
            @Override
            public void onAdLoadFailed(MPBannerAd ad, MPAdRequestStatus status) {
                failures.add(status);
            }
        });
        banner.load();
        assertTrue(MPTestServer.await(() -> !failures.isEmpty()));
        // AuctionNoFill is a singleton INSTANCE, so any other failure status fails this check.
        assertEquals(MPAdRequestStatus.AuctionNoFill.INSTANCE, failures.get(0));
        // No child view is added when nothing fills.
        assertEquals(0, banner.getChildCount());
    }
}
