/*
 * Handles "showPushDialog" by opening a NotificationSettingDialog with the payload's title and
 * description. It does so only when the payload's status flag is true and a live activity is
 * available.
 */
package com.ralvador.news.web.plugins;

import android.app.Activity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.view.NotificationSettingDialog;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.alvoro.core.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ShowPushDialogPlugin extends IWebviewPlugin {

    public ShowPushDialogPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"showPushDialog"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Logger.log("ShowPushDialogPlugin","showPushDialog:" + jo);
        Activity currentActivity = pluginContext.getActivity();
        // A null or finishing activity cannot host a dialog window, so the action is dropped. A
        // null payload or an unavailable plugin is dropped too.
        if(!isAvailable() || currentActivity==null||currentActivity.isFinishing() || jo==null){
            return;
        }
        try {
            // getBooleanValue yields false for a missing key, so an absent "status" means no
            // dialog. The title and description stay null when absent.
            boolean status = jo.getBooleanValue("status");
            String title = jo.getString("title");
            String desc = jo.getString("desc");
            if(status){
                //now show dialog
                NotificationSettingDialog dialog = new NotificationSettingDialog(currentActivity,title,desc);
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
