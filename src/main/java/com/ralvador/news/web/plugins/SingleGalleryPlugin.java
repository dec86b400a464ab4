/*
 * Handles "singleGallery" by turning the payload's image URL array and optional start index into a
 * ShowPicActivity intent. It starts that activity with a custom enter animation. Nothing happens
 * without "img_arr", an available plugin and a current activity, and JSON errors from either
 * parser are printed and swallowed.
 */
package com.ralvador.news.web.plugins;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;
import com.renvato.core.R;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Carries the network monitoring annotation, matching the instrumented JSONArray construction used
 * below.
 */
@NBSInstrumented
public class SingleGalleryPlugin extends IWebviewPlugin {
    public SingleGalleryPlugin(WebviewWrapper wrapper, PluginContext pluginContext) {
        super(wrapper, pluginContext);
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"singleGallery"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        Activity currentActivity = pluginContext.getActivity();
        if (!isAvailable() || currentActivity == null) {
            return;
        }
        try {
            if (jo.containsKey("img_arr")) {
                // The array is read back as text and reparsed with org.json, so each element is
                // taken as a string via getString.
                String imgArr = jo.getString("img_arr");
                JSONArray jsonArr =NBSJSONArrayInstrumentation.init(imgArr);
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    images.add(jsonArr.getString(i));
                }
                // Defaults to the first image when no index is given. The index is not checked
                // against the array length here.
                int index = 0;
                if(jo.containsKey("index")){
                    index = jo.getInteger("index");
                }
                String[] array = new String[images.size()];
                images.toArray(array);
                Intent intent = ShowPicActivity.newInstance(currentActivity, array, index);
                // The activity factory may return null, in which case nothing is started.
                if (intent != null) {
                    pluginContext.startActivity(intent);
                    // Applies the enter animation, and 0 leaves the outgoing screen without one.
                    currentActivity.overridePendingTransition(R.anim.show_picture_anim_in, 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }
}
