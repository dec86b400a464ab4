package com.ralvador.news.listener;

import android.webkit.JavascriptInterface;

/** JavaScript calls of the match web pages. */
public interface WebViewJsInterface {

    /** The calls a page may make; a page overrides those it handles, the others do nothing. */
    class BaseJsInterface {

        @JavascriptInterface
        public void play(String id, String src, String url) {
        }

        @JavascriptInterface
        public void empty() {
        }

        @JavascriptInterface
        public void resetHeight(int height) {
        }

        @JavascriptInterface
        public void startBrowser(String url, int login, String referer) {
        }

        @JavascriptInterface
        public void hideLoading() {
        }

        @JavascriptInterface
        public void setGalleries(String galleries) {
        }
    }
}
