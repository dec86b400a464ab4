package com.ralvador.news.web.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * A page screen's web view: the callback hears of the page (loaded, failed, progress, full
     * screen); a full-screen video is shown in customViewContainer.
     */
    public WebviewWrapper(WebView webView, ViewGroup customViewContainer, Activity activity, WebViewCallback callback) {
        this(webView, activity);
        this.customViewContainer = customViewContainer;
        this.callback = callback;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                // Scripts asked for while the template loaded run now, in order.
                List<String> pending = new ArrayList<>(pendingScripts);
                pendingScripts.clear();
                for (String script : pending) {
                    evaluateJs(script);
                }
                if (WebviewWrapper.this.callback != null) {
                    WebviewWrapper.this.callback.onPageFinished(url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (WebviewWrapper.this.callback != null) {
                    WebviewWrapper.this.callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return plugins != null && plugins.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (WebviewWrapper.this.callback != null) {
                    WebviewWrapper.this.callback.onProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                showCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    private ViewGroup customViewContainer;
    private WebViewCallback callback;
    private PluginRegistry plugins;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private boolean pageFinished;
    private final List<String> pendingScripts = new ArrayList<>();
    private String trustedOrigin;

    /** The origin of a web page or of the app's assets; null for any other page. */
    private static String originOf(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        if (uri.getScheme().matches("(?i)https?") && uri.getAuthority() != null) {
            return uri.getScheme().toLowerCase() + "://" + uri.getAuthority().toLowerCase();
        }
        String path = uri.getPath();
        if ("file".equalsIgnoreCase(uri.getScheme()) && path != null
                && path.startsWith("/android_asset/") && !path.contains("..")) {
            return "file:///android_asset/";
        }
        return null;
    }

    /** The JS name the page calls native plugins under: NewsBridge.call(action, json). */
    public static final String BRIDGE_NAME = "NewsBridge";

    /** The page's bridge calls go to these plugins (and links to their scheme plugin). */
    public void setPlugins(PluginRegistry plugins) {
        this.plugins = plugins;
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(final String action, final String json) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String origin = originOf(webView.getUrl());
                        // The template the screen loaded, the app's assets, or its own server or web host.
                        if (origin != null && (origin.equals(trustedOrigin) || origin.equals("file:///android_asset/")
                                || origin.equals(originOf(ApiConfig.Endpoints.baseUrl)) || origin.equals(originOf(ApiConfig.ApiEndpoints.h5Host)))) {
                            callPlugin(action, json);
                        }
                    }
                });
            }
        }, BRIDGE_NAME);
    }

    private void callPlugin(final String action, String json) {
        if (plugins == null || action == null) {
            return;
        }
        JSONObject jo = null;
        try {
            jo = json == null ? null : JSON.parseObject(json);
        } catch (RuntimeException e) {
            // A malformed argument reaches the plugin as null.
        }
        plugins.handle(action, jo, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The answer goes back to the page's NewsBridge.onCallBack(action, data), if it has one.
                evaluateJs("javascript:window." + BRIDGE_NAME + "&&" + BRIDGE_NAME + ".onCallBack&&"
                        + BRIDGE_NAME + ".onCallBack(" + JSON.toJSONString(action) + "," + JSON.toJSONString(data) + ")");
            }
        });
    }

    /** Loads a page template: a file of the app's assets, or the address itself when it is one. */
    public void loadTemplate(String template, String baseUrl) {
        pageFinished = false;
        if (template.startsWith("http://") || template.startsWith("https://") || template.startsWith("file:")) {
            trustedOrigin = originOf(template);
            webView.loadUrl(template);
        } else {
            trustedOrigin = originOf("file:///android_asset/" + template);
            webView.loadUrl("file:///android_asset/" + template);
        }
    }

    /**
     * Hands the article's data to the template's renderContent: the JSON content, when the screen
     * started opening (ms), whether videos may play by themselves, and whether the night theme is on.
     */
    public void renderContent(String content, Long navigationStartTime, boolean autoPlay, boolean night) {
        evaluateJs("javascript:renderContent(" + content + "," + navigationStartTime + "," + autoPlay + "," + night + ")");
    }

    /** Runs a script in the page (once the page has loaded, when it still loads). */
    public void evaluateJs(String script) {
        if (script == null) {
            return;
        }
        if (!pageFinished) {
            pendingScripts.add(script);
            return;
        }
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        webView.evaluateJavascript(js, null);
    }

    /** The user paid: the page shows the paid part. */
    public void refreshPaid() {
        evaluateJs("javascript:refreshPaid()");
    }

    public void scrollToComment() {
        evaluateJs("javascript:scrollToComment()");
    }

    /** The user signed in: the page loads again with the new identity. */
    public void reloadAfterLogin() {
        webView.reload();
    }

    /** True while a video of the page plays full screen. */
    public boolean hasPlayingVideo() {
        return customView != null;
    }

    /** Ends the full-screen video. */
    public void pauseVideo() {
        hideCustomView();
    }

    /** Back pressed: leaves the full-screen video, else goes back in the page; false when neither. */
    public boolean handleBack() {
        if (customView != null) {
            hideCustomView();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Shares the page through the share plugin the screen registered. */
    public void share() {
        IWebviewPlugin plugin = plugins == null ? null : plugins.getPlugin("share");
        if (plugin != null) {
            plugin.handleAction("share", null, null);
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback viewCallback) {
        if (customViewContainer == null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        if (callback != null) {
            callback.onFullScreenStateChanged(true);
        }
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        customViewContainer.removeView(customView);
        customViewContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (callback != null) {
            callback.onFullScreenStateChanged(false);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }
}
