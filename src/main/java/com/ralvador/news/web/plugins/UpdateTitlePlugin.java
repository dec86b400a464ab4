/*
 * Handles "updateTitle" by handing the payload's "title" to a host-supplied listener. It does
 * nothing else when no listener is set.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class UpdateTitlePlugin extends IWebviewPlugin {
    /**
     * Implemented by the host screen showing the page, which receives each new title.
     */
    public interface UpdateTitleListener{
        void onTitleUpdated(String title);
    }

    private UpdateTitleListener listener;

    public UpdateTitlePlugin(WebviewWrapper wrapper, PluginContext pluginContext, UpdateTitleListener listener) {
        super(wrapper, pluginContext);
        this.listener = listener;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"updateTitle"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Logger.log("UpdateTitlePlugin","updateTitle");
        if (listener != null) {
            // The value is passed as-is, so an absent "title" reaches the listener as null.
            listener.onTitleUpdated(jo.getString("title"));
        }
    }
}
