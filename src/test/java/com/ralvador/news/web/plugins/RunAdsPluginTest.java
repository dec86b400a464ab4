/*
 * Checks that the "getAd" page action reports exposures by starting the ads SDK's report service,
 * and does so only for ads whose ad_type is "bit_txt_picture". setUp gives the application to
 * AdsUtils.appContext, which the report path needs to start services. tearDown sets it back to
 * null so other tests do not inherit it. The payload holds one video ad and one picture ad, each
 * with its own impression URL.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;


import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.base.WebPluginFactory;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.base.WebViewWrapperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A page's "getAd" call (a default plugin) reports the exposure of its picture-and-text ads only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RunAdsPluginTest {
    private NestedJsBridgeWebView web;

    @Before
    public void setUp() {
        // This is set before the web view is built and before any page call, so the plugin has a
        // context when it starts the report service.
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new NestedJsBridgeWebView(activity);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(activity), WebViewWrapperTest.pageOf(activity), null);
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper()).addDefaultPlugins());
    }

    @After
    public void tearDown() {
        AdsUtils.appContext = null;
    }

    private void pageCalls(String name, String json) throws Exception {
        WebViewWrapperTest.pageCalls(web, name, json);
    }

    @Test
    public void reportsThePictureAdsExposure() throws Exception {
        // The video ad comes first in addata, so the assertions below show that it is skipped, not
        // reported, even when it leads the list.
        pageCalls("getAd", "{\"addata\":[{\"ad_type\":\"video\",\"imp_mon_arr\":[\"http://ads.test/video\"]},"
                + "{\"ad_type\":\"bit_txt_picture\",\"imp_mon_arr\":[\"http://ads.test/picture\"]}]}");
        // getNextStartedService pops started intents in order, so the first one popped must be the
        // picture ad's report.
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AdsService.ADS_REPORT, report.getAction());
        // Only the picture ad's imp_mon_arr URL travels in the report's URL list extra.
        assertEquals(Collections.singletonList("http://ads.test/picture"),
                report.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS"));
        // A second started service here would mean the video ad had been reported too.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
