/*
 * Handles "startBrowser" by passing the payload's url, title and numeric target to a host-supplied
 * StartBrowserListener. The call is made only when a non-empty url and a listener are both
 * present.
 */
package com.ralvador.news.web.plugins;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class StartBrowserPlugin extends IWebviewPlugin {
    public interface StartBrowserListener{
        /**
         * The top parameter receives the parsed "target" value.
         */
        void openBrowser(String url, String address, int top);
    }

    private StartBrowserListener listener;

    public StartBrowserPlugin(WebviewWrapper wrapper, PluginContext pluginContext, StartBrowserListener listener) {
        super(wrapper, pluginContext);
        this.listener = listener;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"startBrowser"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        if (jo != null) {
            String url = jo.getString("url");
            // Falls back to 0 when "target" is missing or not a decimal integer. For example, "2"
            // gives 2, while "abc" or null prints a stack trace and leaves 0.
            int z = 0;
            try {
                z = Integer.parseInt(jo.getString("target"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String address = jo.getString("title");
            // A missing title is allowed and is passed on as null.
            if (!TextUtils.isEmpty(url) && listener != null ) {
                listener.openBrowser(url,address,z);
            }
        }
    }
}
