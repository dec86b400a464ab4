package com.ralvador.library.im.sdk;

import android.content.Context;

import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;

/** What the chat room connection needs of the app: its context, the user agent and the server host. */
public class ImSdkConfig {

    public final Context context;
    public final String userAgent;
    public final String host;

    private ImSdkConfig(Context context, String userAgent, String host) {
        this.context = context;
        this.userAgent = userAgent;
        this.host = host;
    }

    public static ImSdkConfig get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new ImSdkConfig(app, AppUtils.getUserAgent(app), ApiConfig.Endpoints.apiHost);
    }
}
