/*
 * Runs a rewarded-video "connectVideo" call with origin "jrtt" on a full article screen and checks
 * two side effects. The first is a finishTask request naming the page's task id. The second is the
 * ordered list of ad service intents started along the way. The test points ApiConfig's base URL
 * at the test server, saves user 7 with a token and sets TTAdSdk.nextFill so the ad load succeeds.
 * tearDown restores the saved base URL and resets nextFill and AdsUtils.appContext, since all
 * three are static.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.ServerTest;

/** An article page's "connectVideo" call for the Pangle network: the user watches the rewarded video to its end and the task is finished for the page's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class ShowRewardPluginRewardTest extends ServerTest {
    private static final String FINISH_TASK = "/v3/useract/sign/tasknew/finishTask";
    /**
     * Captured when the test instance is created, before the test replaces the static base URL, so
     * tearDown can put the value back.
     */
    private final String baseUrl = ApiConfig.ApiEndpoints.baseUrl;

    @After
    public void tearDown() {
        TTAdSdk.nextFill = false;
        AdsUtils.appContext = null;
        ApiConfig.ApiEndpoints.baseUrl = baseUrl;
    }

    @Test
    public void aWatchedVideoFinishesThePagesRewardTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        AdsUtils.appContext = app;
        ApiConfig.ApiEndpoints.baseUrl = server.url();
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setAccess_token("tok-7");
        UserManager.getInstance().saveUser(user);
        TTAdSdk.nextFill = true;
        Activity article = WebBridgePluginsTest.openArticle(server);
        // Drains the intents the article started while opening, so the list read after the call
        // holds only the reward flow's reports.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the page started as it opened
        }

        WebBridgePluginsTest.pageCalls(article, "connectVideo", "{\"origin\":\"jrtt\",\"sdk_id\":\"r1\",\"id\":\"task9\","
                + "\"reward_name\":\"coins\",\"reward_amount\":50,\"imp_mon_arr\":[\"http://ads.test/imp\"]}");
        // The finishTask request is not sent synchronously, so the loop idles the main looper and
        // sleeps until the request arrives or 5 seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (server.written(FINISH_TASK) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The body holds only relate_id, and its value comes from the payload's "id".
        assertEquals("relate_id=task9", server.written(FINISH_TASK));
        List<String> reports = new ArrayList<>();
        // Feedback intents are recorded by their tcode and report intents by their URL list, so
        // one string shows the order of both kinds.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            reports.add(next.getAction().equals(AdsService.ADS_FEEDBACK_REPORT)
                    ? "feedback " + ((AdsFeedbackModel) next.getParcelableExtra("com.ralvador.ads.sdk.extra.ADS_FEEDBACK_REPORT")).tcode
                    : next.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS").toString());
        }
        // Loaded, shown (impression), completed; the request report is sent once the load call returns.
        assertEquals("[feedback 100019, [http://ads.test/imp], feedback 100020, feedback 100018]", reports.toString());
    }
}
