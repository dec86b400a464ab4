// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsSplashScreenAd {
    public static KsSplashScreenAd last;
    private final int ecpm;
    private int bidEcpm;
    private SplashScreenAdInteractionListener listener;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }

    public KsSplashScreenAd(int ecpm) {
        this.ecpm = ecpm;
        last = this;
    }


    public int getEcpm() {
        return ecpm;
    }

    public void setBidEcpm(int price) {
        bidEcpm = price;
    }

    public int getBidEcpm() {
        return bidEcpm;
    }

    private boolean disabled;

    /** Usable until it expires (expire()). */
    public boolean isAdEnable() {
        return !disabled;
    }

    public void expire() {
        disabled = true;
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) { }

    /** The splash view; showing starts when the view is made. */
    public View getView(Context context, SplashScreenAdInteractionListener l) {
        listener = l;
        View v = new View(context);
        l.onAdShowStart();
        return v;
    }

    public void click() {
        if (listener != null) listener.onAdClicked();
    }

    public void skip() {
        if (listener != null) listener.onSkippedAd();
    }
}
