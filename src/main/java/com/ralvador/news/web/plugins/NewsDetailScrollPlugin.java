package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;

/**
 * The article page reports how far it is read (pixels from its top); it is kept per article, and
 * AdsReadStore.getScrollPosition gives it back when the article opens again.
 */
public class NewsDetailScrollPlugin extends IWebviewPlugin {
    private final String newsId;

    public NewsDetailScrollPlugin(WebviewWrapper wrapper, PluginContext pluginContext, String newsId) {
        super(wrapper, pluginContext);
        this.newsId = newsId;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"newsDetailScroll"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        if (jo == null || newsId == null || !jo.containsKey("top")) {
            return;
        }
        PreferenceUtils.getPreferences().edit().putInt("news_scroll_" + newsId, jo.getIntValue("top")).apply();
    }
}
