/*
 * Handles "userKickOut" by logging the current user out through UserManager, whatever the payload
 * says.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.UserManager;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class UserKickOutPlugin extends IWebviewPlugin {

    public UserKickOutPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"userKickOut"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        // Runs without checking availability or the payload, and the callback is never answered.
        UserManager.getInstance().logout();
    }
}
