/*
 * Registers plugins in a PluginRegistry and sends page actions to it by name. handle runs the
 * plugin and returns true for a known action, and returns false for an unknown one. The scroll
 * plugin stores the given top in AdsReadStore under its news id. URL loading is overridden only
 * when a registered scheme plugin claims the link.
 */
package com.ralvador.news.web.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.util.AdsReadStore;
import com.ralvador.news.web.plugins.HideLoadingPlugin;
import com.ralvador.news.web.plugins.NewsDetailScrollPlugin;
import com.ralvador.news.web.plugins.WebSchemePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginRegistryTest {

    @Test
    public void pageCallsReachThePluginOfTheirAction() {
        int[] hidden = {0};
        // register returns the registry, so calls chain; the cast gives the lambda its
        // HideLoadingListener type.
        PluginRegistry registry = new PluginRegistry(null, null)
                .register((HideLoadingPlugin.HideLoadingListener) () -> hidden[0]++)
                .register(new NewsDetailScrollPlugin(null, null, "88"));

        assertTrue(registry.handle("hideLoading", new JSONObject(), null));
        assertEquals(1, hidden[0]);
        assertFalse(registry.handle("noSuchAction", new JSONObject(), null));

        // "88" is the news id given to NewsDetailScrollPlugin above, and 640 is the top it must
        // store for that id.
        registry.handle("newsDetailScroll", JSONObject.parseObject("{\"top\":640}"), null);
        assertEquals(640, AdsReadStore.getScrollPosition("88"));
    }

    @Test
    public void linkIsOpenedNativelyOnlyWhenASchemePluginTakesIt() {
        // The anonymous plugin claims only links with the ralvador scheme, so the https link falls
        // through and is not overridden.
        PluginRegistry registry = new PluginRegistry(null, null).register(new WebSchemePlugin(null, null) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url.startsWith("ralvador://");
            }
        });
        assertTrue(registry.shouldOverrideUrlLoading(null, "ralvador://v1/news/1"));
        assertFalse(registry.shouldOverrideUrlLoading(null, "https://a.example/"));
    }
}
