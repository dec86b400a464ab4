/*
 * Answers the page's "hideLoading" bridge call by calling the listener's onHideLoading;
 * PluginRegistry.register(HideLoadingListener) creates it, and PluginRegistry.getPlugin sends the
 * action here unless an earlier-registered plugin also names it.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;

/** The page has drawn its content: the screen hides its loading view. */
public class HideLoadingPlugin extends IWebviewPlugin {
    public interface HideLoadingListener {
        void onHideLoading();
    }

    private final HideLoadingListener listener;

    public HideLoadingPlugin(WebviewWrapper wrapper, PluginContext pluginContext, HideLoadingListener listener) {
        super(wrapper, pluginContext);
        this.listener = listener;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"hideLoading"};
    }

    /**
     * Arguments and callback are ignored; a null listener turns the call into a no-op, and each
     * repeated call reaches the listener again.
     */
    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        if (listener != null) {
            listener.onHideLoading();
        }
    }
}
