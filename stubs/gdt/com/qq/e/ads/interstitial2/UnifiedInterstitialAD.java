// Stand-in for the Tencent GDT ad SDK (com.qq.e, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    /** The ad last created, so a run can click or close it. */
    public static UnifiedInterstitialAD last;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private int ecpm = -1;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
        last = this;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.takeResult();
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        loaded = true;
        ecpm = GDTAdSdk.nextEcpm;
        listener.onADReceive();
    }

    public boolean isValid() {
        return loaded;
    }

    public int getECPM() {
        return ecpm;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        listener.onADOpened();
        listener.onADExposure();
    }

    public void click() {
        listener.onADClicked();
    }

    public void close() {
        listener.onADClosed();
    }

    public void destroy() {
        loaded = false;
    }
}
