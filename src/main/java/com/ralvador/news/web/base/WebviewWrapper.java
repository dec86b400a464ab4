package com.ralvador.news.web.base;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The web view of a page screen together with the plugin context its JS bridge plugins use.
 */
public class WebviewWrapper {

    private final WebView webView;
    private final PluginContext pluginContext;

    public WebviewWrapper(WebView webView, Activity activity) {
        this.webView = webView;
        this.pluginContext = new PluginContext(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }
}
