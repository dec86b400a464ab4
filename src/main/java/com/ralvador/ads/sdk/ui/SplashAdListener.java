package com.ralvador.ads.sdk.ui;

/** What the SDK splash (SDKSplashView) tells the splash screen. */
public interface SplashAdListener {
    void onNoAD();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADShow();
}
