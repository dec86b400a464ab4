/*
 * A base class for sharing: the page's "share" call and WebviewWrapper.share both end in onShare,
 * which a subclass overrides.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.share.ShareCallback;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;

/** The page's share button: the screen's subclass shares the page in onShare. */
public class WebSharePlugin extends IWebviewPlugin {
    /**
     * Left for subclasses to use in onShare; this class never reads it.
     */
    protected final ShareCallback shareCallback;

    public WebSharePlugin(WebviewWrapper wrapper, PluginContext pluginContext, ShareCallback shareCallback) {
        super(wrapper, pluginContext);
        this.shareCallback = shareCallback;
    }

    /** Shares the page; nothing by default. */
    public void onShare() {
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"share"};
    }

    /**
     * Arguments and callback are ignored; WebviewWrapper.share passes null for both.
     */
    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        onShare();
    }
}
