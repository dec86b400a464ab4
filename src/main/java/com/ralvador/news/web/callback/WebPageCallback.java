/*
 * Declares two WebView page hooks: a load error with its code and URL, and a finished page.
 */
package com.ralvador.news.web.callback;

import android.webkit.WebView;

public interface WebPageCallback {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void onPageFinished(WebView view, String url);
}
