// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.interstital.api;

import android.app.Activity;

import com.ubixnow.core.bean.UMNAdInfo;
import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNInterstitalAd {
    public static UMNInterstitalAd last;
    private final UMNInterstitalListener listener;
    private UMNEcpmInfo ecpmInfo;
    private boolean loaded;

    public UMNInterstitalAd(Activity activity, UMNInterstitalParams params, UMNInterstitalListener listener) {
        this.listener = listener;
        last = this;
    }

    /**
     * Answers at once on the calling thread with the result UMNAdManager holds, while the vendor
     * SDK fetches an ad over the network.
     */
    public void loadAd() {
        UMNError error = UMNAdManager.takeResult();
        if (error != null) {
            listener.onError(error);
            return;
        }
        loaded = true;
        ecpmInfo = new UMNEcpmInfo(UMNAdManager.nextEcpm);
        listener.onAdLoadSuccess(new UMNAdInfo());
    }

    public UMNEcpmInfo getEcpmInfo() {
        return ecpmInfo;
    }

    public void show(Activity activity) {
        if (!loaded || activity == null) {
            listener.showError(new UMNError("50001", "ad not loaded"));
            return;
        }
        listener.onAdExposure();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdDismiss();
    }

    public void destroy() {
        loaded = false;
    }
}
