package com.ralvador.news.listener;

/** JavaScript bridge of the player web pages. */
public interface JsBridgeListener {

    /** Base of the objects added to a WebView as its "Android" JavaScript interface. */
    class JsBridgeCallback {
    }
}
