/*
 * Checks the service intents that a "connectVideo" call with origin "gdt" starts when GDTAdSdk is
 * set to fill. startedActions drains and flattens the queue of started services so the test can
 * compare a plain list. openArticle from WebBridgePluginsTest supplies a real article screen.
 * tearDown resets the static fill flag and the app context.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qq.e.comm.managers.GDTAdSdk;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ServerTest;

/** An article page's "connectVideo" call loads the named network's rewarded video and reports its load and its impression. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class ShowRewardPluginTest extends ServerTest {

    @After
    public void tearDown() {
        GDTAdSdk.nextFill = false;
        AdsUtils.appContext = null;
    }

    /**
     * Report intents become their URL list as a string, and all other intents become their action
     * name. Reading the queue also empties it.
     */
    private static List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(next.getAction().equals(AdsService.ADS_REPORT)
                    ? next.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS").toString() : next.getAction());
        }
        return actions;
    }

    @Test
    public void aFilledVideoIsShownAndItsImpressionReported() throws Exception {
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        GDTAdSdk.nextFill = true;
        Activity article = WebBridgePluginsTest.openArticle(server);
        // Called here only to discard the services started while the article opened.
        startedActions();

        WebBridgePluginsTest.pageCalls(article, "connectVideo",
                "{\"origin\":\"gdt\",\"sdk_id\":\"r1\",\"id\":\"task9\",\"imp_mon_arr\":[\"http://ads.test/imp\"]}");

        // The impression URL from imp_mon_arr must be reported between the two feedback intents,
        // in exactly this order.
        assertEquals(java.util.Arrays.asList(AdsService.ADS_FEEDBACK_REPORT,
                Collections.singletonList("http://ads.test/imp").toString(), AdsService.ADS_FEEDBACK_REPORT), startedActions());
    }
}
