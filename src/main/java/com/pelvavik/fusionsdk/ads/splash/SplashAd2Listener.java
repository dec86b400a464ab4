/*
 * Callbacks for a splash ad, from load or error through show, exposure, click and close.
 */
package com.pelvavik.fusionsdk.ads.splash;

public interface SplashAd2Listener {
    void onSplashAdLoad(SplashAd2 ad);

    void onError(int type, int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdExposure();
}
