package com.ralvador.ads.sdk.ui;

import com.qq.e.ads.splash.SplashAD;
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
            mSlots[i].fetch(list.get(i).getSdk_id());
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
        mShown.show();
    }

    /** One slot: the single loader's callbacks, but a fill or no-fill only counts towards the answer. */
    private class Slot extends SingleSdkSplashLoader {
        boolean filled;

        Slot() {
            super(mSplashView);
        }

        void fetch(String sdkId) {
            mSplashAD = new SplashAD(mSplashView.getContext(), sdkId, this, SDKSplashView.TIME_OUT);
            mSplashAD.fetchAdOnly();
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            filled = true;
            answered();
        }

        @Override
        public void onNoAD(AdError adError) {
            answered();
        }
    }
}
