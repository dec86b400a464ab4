// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served): the chrome client of a bridge web view (the system's default behaviour).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {
    private final BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
