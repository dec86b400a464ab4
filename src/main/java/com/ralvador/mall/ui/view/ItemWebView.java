/*
 * A BaseWebView subclass that adds nothing of its own; its constructors pass their arguments
 * straight through so it can be built from code or from XML.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.webview.BaseWebView;

public class ItemWebView extends BaseWebView {

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
