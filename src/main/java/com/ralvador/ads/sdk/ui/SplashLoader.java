package com.ralvador.ads.sdk.ui;

/** A splash load of SDKSplashView: shows the ad it fetched in the view. */
interface SplashLoader {
    void show();
}
