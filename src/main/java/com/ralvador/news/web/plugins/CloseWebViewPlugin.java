/*
 * Answers the page's "closeWebView" call, routed here by PluginRegistry.handle, by calling the
 * listener's onJsHideLoading; PluginRegistry.register(CloseWebViewListener) builds it with the
 * registry's wrapper and context.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;

/** The page asks to be closed: the screen finishes. */
public class CloseWebViewPlugin extends IWebviewPlugin {
    public interface CloseWebViewListener {
        void onJsHideLoading();
    }

    /**
     * May be null, and the call is then dropped.
     */
    private final CloseWebViewListener listener;

    public CloseWebViewPlugin(WebviewWrapper wrapper, PluginContext pluginContext, CloseWebViewListener listener) {
        super(wrapper, pluginContext);
        this.listener = listener;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"closeWebView"};
    }

    /**
     * The action name, JSON argument and callback go unused, so the page gets no reply through
     * NewsBridge.onCallBack.
     */
    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        if (listener != null) {
            listener.onJsHideLoading();
        }
    }
}
