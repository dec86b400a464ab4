package com.ralvador.news.web.base;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * A handler of JS bridge calls: the page calls one of getActionNames() with a JSON argument, and
 * handleAction answers through the callback.
 */
public abstract class IWebviewPlugin {

    protected final WebviewWrapper wrapper;
    protected final PluginContext pluginContext;

    public IWebviewPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        this.wrapper = wrapper;
        this.pluginContext = pluginContext;
    }

    public abstract String[] getActionNames();

    public abstract void handleAction(String vp, JSONObject jo, CallBackFunction callback);
}
