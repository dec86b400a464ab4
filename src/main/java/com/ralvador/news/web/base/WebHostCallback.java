package com.ralvador.news.web.base;

import android.webkit.WebView;

/** What the screen hosting a web page hears of it: loading, errors, title, full-screen video. */
public interface WebHostCallback {
    void onPageFinished(String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onProgress(int newProgress);

    void onTitle(String title, String subTitle);

    void onFullScreenStateChanged(boolean fullScreen);
}
