// Stand-in for the Tencent GDT ad SDK (com.qq.e, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** The ad last created, so a run can click or close it. */
    public static SplashAD last;
    private final SplashADListener listener;
    private long expireTimestamp;
    private int ecpm = -1;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        last = this;
    }

    /** Fetch-only form with the app's own skip button, which the SDK counts down. */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay);
    }

    /** Loads and shows at once in container. */
    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this(activity, posId, listener, fetchDelay);
        if (load()) {
            showAd(container);
        }
    }

    private boolean load() {
        AdError error = GDTAdSdk.takeResult();
        if (error != null) {
            listener.onNoAD(error);
            return false;
        }
        loaded = true;
        ecpm = GDTAdSdk.nextEcpm;
        expireTimestamp = SystemClock.elapsedRealtime() + GDTAdSdk.fillLifeMs;
        listener.onADLoaded(expireTimestamp);
        return true;
    }

    public void fetchAdOnly() {
        load();
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        container.addView(new View(container.getContext()));
        listener.onADPresent();
        listener.onADExposure();
    }

    public boolean isValid() {
        return loaded && SystemClock.elapsedRealtime() < expireTimestamp;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void click() {
        listener.onADClicked();
    }

    public void close() {
        listener.onADDismissed();
    }
}
