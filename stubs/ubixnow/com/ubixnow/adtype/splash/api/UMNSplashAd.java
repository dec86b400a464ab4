// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.splash.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNSplashAd {
    /** The ad last created, so a run can click or close it. */
    public static UMNSplashAd last;
    private final Activity activity;
    private final UMNSplashListener listener;
    private UMNEcpmInfo ecpmInfo;
    private boolean loaded;

    public UMNSplashAd(Activity activity, UMNSplashParams params, UMNSplashListener listener) {
        this.activity = activity;
        this.listener = listener;
        last = this;
    }

    public void loadAd() {
        UMNError error = UMNAdManager.takeResult();
        if (error != null) {
            listener.onError(error);
            return;
        }
        loaded = true;
        ecpmInfo = new UMNEcpmInfo(UMNAdManager.nextEcpm);
        listener.onAdLoadSuccess(new UMNSplashInfo());
    }

    public UMNEcpmInfo getEcpmInfo() {
        return ecpmInfo;
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            listener.showError(new UMNError("50001", "ad not loaded"));
            return;
        }
        container.addView(new View(container.getContext()));
        listener.onAdExposure();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdDismiss(false);
    }

    public void destroy() {
        loaded = false;
    }

    /** A loaded ad that was not destroyed. */
    public boolean isValid() {
        return loaded;
    }
}
