package com.ralvador.news.cordova.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralvador.news.web.base.IPageInterface;
import com.ralvador.news.web.plugins.H5PlayVideoPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/** The page's video ("playVideo" [src, cover]): handed to the web pages' full-screen player plugin. */
public class MediaPlugin extends CordovaPlugin {

    private final H5PlayVideoPlugin player;

    public MediaPlugin(final Activity activity) {
        player = new H5PlayVideoPlugin(null, new IPageInterface() {
            public Activity getActivity() {
                return activity;
            }

            public Context getContext() {
                return activity;
            }

            public void startActivity(Intent intent) {
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (!"playVideo".equals(action)) {
            return false;
        }
        JsonObject video = new JsonObject();
        video.addProperty("video_src", args.optString(0));
        video.addProperty("cover_url", args.optString(1, ""));
        player.onHandle("h5_play_video", video, null);
        callbackContext.success();
        return true;
    }
}
