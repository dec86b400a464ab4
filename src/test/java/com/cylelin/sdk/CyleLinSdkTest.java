package com.cylelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.MPSplashAd;
import com.cylelin.ads.listeners.MPSplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyleLinSdkTest {

    /** Init fetches the config from the mediation server; a placement without sources then fails with NoFill. */
    @Test
    public void initFetchesConfigAndSplashWithoutSourcesFailsNoFill() throws Exception {
        MPTestServer server = new MPTestServer("{\"adns\":[],\"placements\":{}}");
        System.setProperty("cylelin.server", server.base());
        try {
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<String> complete = new AtomicReference<>();
            AtomicReference<Error> failure = new AtomicReference<>();
            CyleLinSdk.Companion.initialize(new MPSdkConfiguration.Builder(app).appId("app-1").build(),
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
            assertTrue(MPTestServer.await(() -> complete.get() != null));
            assertNull(failure.get());
            assertEquals(1, server.requests);

            AtomicReference<MPAdRequestStatus> status = new AtomicReference<>();
            MPSplashAd splash = new MPSplashAd(app, "unit-none", new AdSize(360, 640));
            splash.setAdListener(new MPSplashAdListener() {
                @Override
                public void onAdLoadFailed(MPSplashAd ad, MPAdRequestStatus s) {
                    status.set(s);
                }
            });
            splash.load();
            assertTrue(MPTestServer.await(() -> status.get() != null));
            assertEquals(MPAdRequestStatus.NoFill.INSTANCE, status.get());
        } finally {
            System.clearProperty("cylelin.server");
            server.stop();
        }
    }
}
