/*
 * Handles "showToast" by displaying the payload's "message" with ToastUtil, when the plugin is
 * available.
 */
package com.ralvador.news.web.plugins;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ShowToastPlugin extends IWebviewPlugin {

    public ShowToastPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"showToast"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        // The key must exist. Its value is checked separately below.
        if (!isAvailable() || !jo.containsKey("message")) {
            return;
        }
        String message = jo.getString("message");
        // A null or empty message shows nothing.
        if(!TextUtils.isEmpty(message)){
            ToastUtil.show(message);
        }

    }
}
