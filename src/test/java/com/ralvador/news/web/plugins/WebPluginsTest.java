/*
 * Tests StartBrowserPlugin and UpdateTitlePlugin directly, without a web view. Each plugin gets a
 * lambda in place of the screen action, and handleAction receives a parsed fastjson object. The
 * browser lambda records "url|address|top" in the opened list, so each assertion shows how the
 * payload's fields were mapped.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPluginsTest {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> opened = new ArrayList<>();

    private StartBrowserPlugin browserPlugin() {
        return new StartBrowserPlugin(null, null, (url, address, top) -> opened.add(url + "|" + address + "|" + top));
    }

    @Test
    public void startBrowserOpensTheUrlWithItsTarget() {
        JSONObject call = JSONObject.parseObject("{\"url\":\"https://a.example/x\",\"title\":\"Shop\",\"target\":\"2\"}");
        browserPlugin().handleAction("startBrowser", call, null);
        // "title" arrives as the address argument, and the string target "2" arrives as the number
        // 2.
        assertEquals("https://a.example/x|Shop|2", opened.get(0));
    }

    @Test
    public void startBrowserTakesTargetZeroWhenItIsNoNumberAndSkipsAnEmptyUrl() {
        StartBrowserPlugin plugin = browserPlugin();
        // "top" is not a number, so the target falls back to 0; with no title, the address is
        // null.
        plugin.handleAction("startBrowser", JSONObject.parseObject("{\"url\":\"u\",\"target\":\"top\"}"), null);
        // An empty url opens nothing, so the list keeps only the first entry.
        plugin.handleAction("startBrowser", JSONObject.parseObject("{\"url\":\"\",\"target\":\"1\"}"), null);
        assertEquals(1, opened.size());
        assertEquals("u|null|0", opened.get(0));
    }

    @Test
    public void updateTitleForwardsTheTitle() {
        String[] title = {"unset"};
        UpdateTitlePlugin plugin = new UpdateTitlePlugin(null, null, t -> title[0] = t);
        plugin.handleAction("updateTitle", JSONObject.parseObject("{\"title\":\"Match day\"}"), null);
        assertEquals("Match day", title[0]);
        // A payload without "title" still forwards a value, and that value is null.
        plugin.handleAction("updateTitle", new JSONObject(), null);
        assertNull(title[0]);
    }
}
