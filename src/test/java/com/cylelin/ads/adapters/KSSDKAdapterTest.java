/*
 * Exercises KSSplashAdapter against a KS SDK that setUp starts under old-app, with a fill of price
 * 120 set up in advance. The tests assert right after load returns, so these loads finish inside
 * the load call. tearDown turns fill off and uninitialises the SDK, so each test starts from the
 * old-app state.
 */
package com.cylelin.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.configs.bean.TripartitePlatform;
import com.cylelin.sdk.adapters.AdapterAdConfiguration;
import com.cylelin.sdk.adapters.MPSplashAdapterListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Kuaishou start-up adapter (KSSDKAdapter), as a KS splash reaches it: when the running KS SDK
 * holds another app id, the SDK is started again under the splash's id before the ad loads; a blank
 * id fails the load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSSDKAdapterTest {
    private Activity activity;
    /**
     * Instance fields, so JUnit's new instance per test gives each test empty lists.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Load failures are kept apart from events, so a test can check both that a failure happened
     * and that nothing else did.
     */
    private final List<MPAdRequestStatus> failures = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A different app id than the splash's, so the first test exercises the restart path.
        KsAdSDK.init(activity, new SdkConfig.Builder().appId("old-app").build());
        KsLoadManager.nextFill = true;
        // The test expects this value back from getEcpm after a successful load.
        KsLoadManager.nextEcpm = 120;
    }

    @After
    public void tearDown() {
        KsLoadManager.nextFill = false;
        // Uninitialises so the next test's init under old-app starts fresh.
        KsAdSDK.unInit();
    }

    private AdapterAdConfiguration config(String appId) {
        TripartitePlatform source = new TripartitePlatform();
        source.setTripartitePlatformName("KS");
        source.setTripartitePlatformPlacementId("12345");
        source.setTripartitePlatformAppId(appId);
        // The source is named KS with placement 12345, and only the app id changes between tests.
        return new AdapterAdConfiguration(activity, source, "KS", new AdSize(360, 640), false, 0, 1, 1500, "unit", "req");
    }

    private final MPSplashAdapterListener listener = new MPSplashAdapterListener() {
        @Override public void onLoadSuccess() { events.add("loaded"); }
        @Override public void onLoadFailed(MPAdRequestStatus status) { failures.add(status); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdDisplayed() { events.add("displayed"); }
        @Override public void onAdDisplayFailed() { events.add("displayFailed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    };

    @Test
    public void anotherAppIdRestartsTheSdkUnderTheSplashsIdAndThenLoads() {
        KSSplashAdapter adapter = new KSSplashAdapter();
        // The source's ks-app differs from the running old-app, so the expected result is a
        // restart under ks-app followed by the load.
        adapter.load(config("ks-app"), listener);

        assertEquals("ks-app", KsAdSDK.getAppId());
        assertTrue(KsAdSDK.sHasInit);
        assertEquals(List.of("loaded"), events);
        // 120 is the nextEcpm set in setUp.
        assertEquals(120, adapter.getEcpm());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aBlankAppIdFailsTheLoad() {
        // A single space counts as a blank app id.
        new KSSplashAdapter().load(config(" "), listener);

        assertEquals(1, failures.size());
        assertTrue(events.isEmpty());
        // The app id is still old-app, so a blank id fails the load before the SDK is started
        // again.
        assertEquals("old-app", KsAdSDK.getAppId());
    }
}
