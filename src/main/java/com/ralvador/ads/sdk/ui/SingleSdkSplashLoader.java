package com.ralvador.ads.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Fetches one ad network's splash (GDT, by its slot id) for SDKSplashView, shows it in the view when
 * asked and hands the network's callbacks to the view.
 */
class SingleSdkSplashLoader implements SplashLoader, SplashADListener {
    private final SDKSplashView mSplashView;
    SplashAD mSplashAD;

    SingleSdkSplashLoader(SDKSplashView splashView) {
        mSplashView = splashView;
    }

    /** skipView is the splash's own skip button, which the network counts down. */
    void load(String sdkId, Activity activity, View skipView) {
        mSplashAD = new SplashAD(activity, skipView, sdkId, this, SDKSplashView.TIME_OUT);
        mSplashAD.fetchAdOnly();
    }

    @Override
    public void show() {
        mSplashAD.showAd(mSplashView);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        mSplashView.onADLoaded();
    }

    @Override
    public void onNoAD(AdError adError) {
        mSplashView.onNoAD();
    }

    @Override
    public void onADPresent() {
        mSplashView.onADShow();
    }

    @Override
    public void onADClicked() {
        mSplashView.onADClicked();
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        mSplashView.onADTick(millisUntilFinished);
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADDismissed() {
    }
}
