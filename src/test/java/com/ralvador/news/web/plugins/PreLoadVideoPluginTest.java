/*
 * Runs the whole web screen. The test starts WebActivity for a page URL, finds its WebFragment,
 * takes the "Android" JavaScript interface as a JsHandler and calls "preLoadVideo" as a page
 * would. The test server answers the ad list request. The test then waits until the shared preload
 * map held by ApiConfig.AppConstant.Holder gains an entry for the payload's sdk_id. That map lives
 * in a process-wide instance, so the test clears it at the end.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.WebActivity;
import com.ralvador.news.fragment.WebFragment;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.web.JsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.MainLooper;
import standin.ServerTest;

/** A web page (the web screen, its default plugins) asks through its "Android" object to preload the video ads of a slot: the own ad server's list is kept for the slot. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PreLoadVideoPluginTest extends ServerTest {

    /**
     * Builds the page payload. "origin" picks the ad source, and "sdk_id" is the key the preloaded
     * list is stored under, here "slot7".
     */
    private static JsonObject call(String origin) {
        JsonObject json = new JsonObject();
        json.addProperty("origin", origin);
        json.addProperty("sdk_id", "slot7");
        json.addProperty("ct", "1");
        json.addProperty("pgid", "1.2.1");
        return json;
    }

    @Test
    public void theSlotsVideoAdsAreKeptForTheSlot() throws Exception {
        // The answer's video_url points back at the test server, so any request for the video
        // stays local.
        server.answer("/ads/plat/v3", 200, "[{\"aid\":\"9\",\"ad_source\":{\"video_url\":\"" + server.url() + "/v.mp4\"}}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "https://pages.example/match.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Idling the main looper lets the activity attach its fragments before the loop below
        // searches for them.
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment fragment = null;
        // Keeps the last WebFragment found; if there is none, fragment stays null and the next
        // line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                fragment = (WebFragment) f;
            }
        }
        JsHandler page = (JsHandler) shadowOf(fragment.getWebViewWrapper().getWebView()).getJavascriptInterface("Android");
        Map<String, List<AdsModel>> preloaded = ApiConfig.AppConstant.Holder.instance.getPreloadAdsMap();

        page.callAction("preLoadVideo", call("dqd").toString());
        // The preload finishes asynchronously, so the test polls for the key instead of asserting
        // right away.
        MainLooper.await(() -> preloaded.containsKey("slot7"));

        assertEquals("9", preloaded.get("slot7").get(0).aid);
        // Clearing the shared map keeps the "slot7" entry from leaking into later tests.
        preloaded.clear();
    }
}
