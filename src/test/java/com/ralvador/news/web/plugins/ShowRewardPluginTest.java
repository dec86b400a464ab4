package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qq.e.comm.managers.GDTAdSdk;
import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.PluginRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A page's "connectVideo" call loads the named network's rewarded video and reports its load and its impression. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowRewardPluginTest {

    @After
    public void tearDown() {
        GDTAdSdk.nextFill = false;
        AdsUtils.appContext = null;
    }

    private static List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(next.getAction().equals(AdsService.ADS_REPORT)
                    ? next.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS").toString() : next.getAction());
        }
        return actions;
    }

    @Test
    public void aFilledVideoIsShownAndItsImpressionReported() {
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        GDTAdSdk.nextFill = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginRegistry registry = new PluginRegistry(null, null)
                .register(new ShowRewardPlugin(null, new PluginContext(activity)));

        registry.handle("connectVideo", JSONObject.parseObject(
                "{\"origin\":\"gdt\",\"sdk_id\":\"r1\",\"id\":\"task9\",\"imp_mon_arr\":[\"http://ads.test/imp\"]}"), null);

        assertEquals(java.util.Arrays.asList(AdsService.ADS_FEEDBACK_REPORT,
                Collections.singletonList("http://ads.test/imp").toString(), AdsService.ADS_FEEDBACK_REPORT), startedActions());
    }
}
