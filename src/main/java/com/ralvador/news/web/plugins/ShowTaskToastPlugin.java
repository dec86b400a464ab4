/*
 * Handles "showTaskToast" by reading icon, message, gold, scheme and last_num from the payload and
 * passing them to TaskReportUtils.showToast. Any exception is printed and swallowed.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.util.TaskReportUtils;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ShowTaskToastPlugin extends IWebviewPlugin {
    public ShowTaskToastPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"showTaskToast"};
    }


    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Logger.log("ShowTaskToastPlugin","showTaskToast:" + jo);
        if(jo==null){
            return;
        }
        try{
            String icon = jo.getString("icon");
            String title = jo.getString("message");
            // The "gold" value is passed in the description position.
            String description = jo.getString("gold");
            String scheme = jo.getString("scheme");
            // getIntValue gives 0 when "last_num" is absent.
            int lastNum = jo.getIntValue("last_num");
            TaskReportUtils.showToast(icon,title,description,scheme,lastNum);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
