/*
 * Handles "userRefresh" by asking AppInitializer to refresh the user with the application context.
 * It ignores the payload and the callback.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class UserRefreshPlugin extends IWebviewPlugin {

    public UserRefreshPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"userRefresh"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Logger.log("UserRefreshPlugin","userRefresh");
        // Uses AppContextHolder's context rather than the plugin's, so the refresh does not need a
        // live activity or an availability check.
        AppInitializer.refreshUser(AppContextHolder.getContext());
    }
}
