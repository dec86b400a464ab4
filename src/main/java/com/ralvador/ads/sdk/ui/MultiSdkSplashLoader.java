package com.ralvador.ads.sdk.ui;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ralvador.ads.sdk.model.AdsResponseModel;

import java.util.List;

/**
 * Fetches the splash of every slot in the SDK list at once; when all have answered, the first slot in
 * list order that filled is the one SDKSplashView shows, and if none filled the view hears no ad.
 */
class MultiSdkSplashLoader implements SplashLoader {
    private final SDKSplashView mSplashView;
    private final Slot[] mSlots;
    private int mAnswered;
    private Slot mShown;

    MultiSdkSplashLoader(SDKSplashView splashView, int count) {
        mSplashView = splashView;
        mSlots = new Slot[count];
    }

    void load(List<AdsResponseModel.SDKModel> list) {
        for (int i = 0; i < mSlots.length; i++) {
            mSlots[i] = new Slot();
        }
        for (int i = 0; i < mSlots.length; i++) {
            mSlots[i].ad = new SplashAD(mSplashView.getContext(), list.get(i).getSdk_id(), mSlots[i], SDKSplashView.TIME_OUT);
            mSlots[i].ad.fetchAdOnly();
        }
    }

    private void answered() {
        if (++mAnswered < mSlots.length) {
            return;
        }
        for (Slot slot : mSlots) {
            if (slot.filled) {
                mShown = slot;
                mSplashView.onADLoaded();
                return;
            }
        }
        mSplashView.onNoAD();
    }

    @Override
    public void show() {
        mShown.ad.showAd(mSplashView);
    }

    private class Slot implements SplashADListener {
        SplashAD ad;
        boolean filled;

        @Override
        public void onADLoaded(long expireTimestamp) {
            filled = true;
            answered();
        }

        @Override
        public void onNoAD(AdError adError) {
            answered();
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
}
