package com.ralvador.news.web.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What a web page's plugins may reach of the screen that shows the page: its activity.
 */
public class PluginContext {

    private final Activity activity;

    public PluginContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
    }
}
