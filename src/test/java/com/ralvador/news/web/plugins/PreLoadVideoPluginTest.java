package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.CaptureXActivityTest;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.MainLooper;
import standin.ServerTest;

/** A page asks to preload the video ads of a slot: the own ad server's list is kept for the slot. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PreLoadVideoPluginTest extends ServerTest {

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
        server.answer("/ads/plat/v3", 200, "[{\"aid\":\"9\",\"ad_source\":{\"video_url\":\"" + server.url() + "/v.mp4\"}}]");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PreLoadVideoPlugin plugin = new PreLoadVideoPlugin(null, CaptureXActivityTest.pageOf(page));
        Map<String, List<AdsModel>> preloaded = ApiConfig.AppConstant.Holder.instance.getPreloadAdsMap();

        plugin.onHandle("preLoadVideo", call("dqd"), null);
        MainLooper.await(() -> preloaded.containsKey("slot7"));

        assertEquals("9", preloaded.get("slot7").get(0).aid);
        preloaded.clear();
    }
}
