package com.ralvador.news.web.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A handler of JS bridge calls: the page calls one of getActionNames() with a JSON argument, and
 * handleAction answers through the callback. Plugins of a WebViewWrapper page name their calls in
 * getName() and take them in onHandle (a Gson object), and hear of the page's loading.
 */
public abstract class IWebviewPlugin {

    protected final WebviewWrapper wrapper;
    protected final PluginContext pluginContext;
    /** The page's WebViewWrapper (as the page callback it is). */
    protected final IPageCallback webviewWrapper;
    protected final IPageInterface iPageInterface;

    public IWebviewPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        this.wrapper = wrapper;
        this.pluginContext = pluginContext;
        this.webviewWrapper = null;
        this.iPageInterface = null;
    }

    public IWebviewPlugin(IPageCallback webviewWrapper, IPageInterface iPageInterface) {
        this.wrapper = null;
        this.pluginContext = null;
        this.webviewWrapper = webviewWrapper;
        this.iPageInterface = iPageInterface;
    }

    /** True while the page's screen is there to act on (its activity is not finishing). */
    protected boolean isAvailable() {
        return pluginContext != null && pluginContext.getActivity() != null
                && !pluginContext.getActivity().isFinishing();
    }

    /** True while the page's activity runs (neither finishing nor destroyed). */
    protected boolean isActivityRunning() {
        Activity activity = iPageInterface == null ? null : iPageInterface.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public IPageInterface getIPageInterface() {
        return iPageInterface;
    }

    public String[] getActionNames() {
        return getName();
    }

    public String[] getName() {
        return new String[0];
    }

    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        onHandle(vp, jo == null ? null : JsonParser.parseString(jo.toJSONString()).getAsJsonObject(), callback);
    }

    public void onHandle(String functionName, JsonObject jsonObject, CallBackFunction callBackFunction) {
    }

    public void onPageStart() {
    }

    public void onPageFinished() {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        return false;
    }
}
