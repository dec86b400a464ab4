package com.ralvador.news.web.base;

import android.webkit.WebView;

/** What a screen hears of its web page: loaded, failed, full screen (video) on/off, progress. */
public interface WebViewCallback {
    void onPageFinished(String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onFullScreenStateChanged(boolean isFullScreen);

    void onProgress(int newProgress);
}
