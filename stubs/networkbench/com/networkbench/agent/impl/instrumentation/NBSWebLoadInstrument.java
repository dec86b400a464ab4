// Stand-in for the Tingyun (networkbench) APM SDK: the WebViewClient hook its build plugin injects; it sets the client and records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {
    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(android.view.View webView, String url) {
        ((WebView) webView).loadUrl(url);
    }

    public static void loadUrl(android.view.View webView, String url, java.util.Map<String, String> headers) {
        ((WebView) webView).loadUrl(url, headers);
    }
}
