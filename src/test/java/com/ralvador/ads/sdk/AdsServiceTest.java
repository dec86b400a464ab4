/*
 * Runs AdsService under Robolectric against the server inherited from ServerTest. sendAdsReport
 * only starts the service, so the test takes the started intent from the shadow application, calls
 * onHandleIntent itself and waits for the server to record each request path.
 */
package com.ralvador.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;

import com.ralvador.core.CoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import standin.MainLooper;
import standin.ServerTest;

/** The ad report service: a click report started by the SDK posts each monitor url, with the touch point filled in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class AdsServiceTest extends ServerTest {

    @Test
    public void clickReportPostsEachUrlWithTheTouchPoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        // The empty entry sits between two real links, and only the two real paths are expected on
        // the server.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                server.url() + "/ads/click/__CP__", "", server.url() + "/ads/tap/__DOWN_X__-__UP_Y__"));
        // With the point (120, 45), __CP__ becomes 120,45, __DOWN_X__ becomes 120 and __UP_Y__
        // becomes 45.
        AdsService.sendAdsReport(app, urls, new Point(120, 45), 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AdsService.ADS_REPORT, started.getAction());

        Robolectric.buildService(AdsService.class, started).create().get().onHandleIntent(started);
        // Waits, pumping the main looper, until both filled-in paths have reached the server.
        MainLooper.await(() -> server.written("/ads/click/120,45") != null && server.written("/ads/tap/120-45") != null);
        assertNotNull(server.written("/ads/click/120,45"));
        assertNotNull(server.written("/ads/tap/120-45"));
    }
}
