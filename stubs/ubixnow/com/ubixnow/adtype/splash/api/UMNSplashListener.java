// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.api.UMNError;

public interface UMNSplashListener {
    void onAdClicked();
    void onAdDismiss(boolean skipped);
    void onAdExposure();
    void onAdLoadSuccess(UMNSplashInfo info);
    void onError(UMNError error);
    void showError(UMNError error);
}
