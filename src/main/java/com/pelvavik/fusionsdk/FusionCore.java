package com.pelvavik.fusionsdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.pelvavik.fusionsdk.activity.AdDelegate;
import com.pelvavik.fusionsdk.model.FusionConfig;
import com.pelvavik.fusionsdk.proto.Manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK core: holds the config, runs the SDK's tasks one after another off the main thread,
 * and gives AdDetailActivity its landing page. The ad server behind it hands back the fill a run
 * or test sets (nextFill); by default it has no fill.
 */
public class FusionCore implements Manager {

    /** What the ad server answers for the next loads; null means no fill. */
    public static volatile Fill nextFill;

    public static class Fill {
        public final double ecpm;
        public final String title;
        public final String desc;
        public final String imageUrl;
        public final String landingUrl;

        public Fill(double ecpm, String title, String desc, String imageUrl, String landingUrl) {
            this.ecpm = ecpm;
            this.title = title;
            this.desc = desc;
            this.imageUrl = imageUrl;
            this.landingUrl = landingUrl;
        }
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile FusionConfig config;
    private volatile Application application;
    volatile String uniqueCode;
    volatile boolean limitPersonalAds;

    /** Starts the SDK; an empty app id fails. The listener hears the result on the main thread. */
    public void init(Application app, FusionConfig config, IFusionAdSDKListener listener) {
        boolean ok = app != null && config != null && config.getAppId() != null && !config.getAppId().isEmpty();
        if (ok) {
            this.application = app;
            this.config = config;
            if (config.getUserId() != null) {
                FusionNative.sTempUserId = config.getUserId();
            }
            ManagerHolder.manager = this;
        }
        if (listener != null) {
            onMain(ok ? listener::onSdkInitSuccess : listener::onSdkInitFail);
        }
    }

    public boolean isInitialized() {
        return config != null;
    }

    public void post(Runnable task) {
        worker.execute(task);
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    Fill serve(String codeId) {
        return nextFill;
    }

    @Override
    public AdDelegate getAdDelegate(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        return url == null ? null : new LandingPage(url);
    }

    /** The ad's landing page in a web view; back goes back in its history first. */
    static class LandingPage extends AdDelegate {
        private final String url;
        private WebView webView;

        LandingPage(String url) {
            this.url = url;
        }

        @Override
        public void onAfterCreate(Bundle savedInstanceState, Intent intent) {
            webView = new WebView(activity);
            activity.setContentView(webView);
            webView.loadUrl(url);
        }

        @Override
        public boolean onBackPressed() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroy() {
            if (webView != null) {
                webView.destroy();
            }
        }
    }
}
