/*
 * Forwards the page's "shareLoadFinish" action to a host listener. The payload is only logged, and
 * the callback is never used.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ShareLoadFinishPlugin extends IWebviewPlugin {
    /**
     * Implemented by the host screen. It carries no data, so a host that needs details must get
     * them another way.
     */
    public interface ShareLoadFinishListener{
        void onLoadFinished();
    }
    private ShareLoadFinishListener listener;

    public ShareLoadFinishPlugin(WebviewWrapper wrapper, PluginContext pluginContext, ShareLoadFinishListener listener) {
        super(wrapper, pluginContext);
        this.listener = listener;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"shareLoadFinish"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Logger.log("ShareLoadFinishPlugin","shareLoadFinish:" + jo);
        // Without a listener, the action is logged and otherwise ignored.
        if(listener!=null){
            listener.onLoadFinished();
        }
    }
}
