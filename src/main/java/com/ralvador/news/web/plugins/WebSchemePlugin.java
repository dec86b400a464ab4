package com.ralvador.news.web.plugins;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;

/**
 * Links the page opens: a screen's subclass decides in shouldOverrideUrlLoading which it opens
 * natively; by default the web view loads them. The page may also hand a link ("openScheme", url).
 */
public class WebSchemePlugin extends IWebviewPlugin {

    public WebSchemePlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    /** True when the link was handled here and the web view must not load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"openScheme"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        if (jo != null && jo.getString("url") != null) {
            WebView view = wrapper == null ? null : wrapper.getWebView();
            if (!shouldOverrideUrlLoading(view, jo.getString("url")) && view != null) {
                view.loadUrl(jo.getString("url"));
            }
        }
    }
}
