/*
 * Android WebView built on the jsbridge library's BridgeWebView; each of its three constructors
 * only forwards its arguments to the matching superclass constructor.
 */
package com.ralvador.news.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BaseWebView extends BridgeWebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseWebView(Context context) {
        super(context);
    }
}
