// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.reward.api;

import android.app.Activity;

import com.ubixnow.core.bean.UMNAdInfo;
import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNRewardAd {
    public static UMNRewardAd last;
    private final UMNRewardListener listener;
    private UMNEcpmInfo ecpmInfo;
    private boolean valid;

    public UMNRewardAd(Activity activity, UMNRewardParams params, UMNRewardListener listener) {
        this.listener = listener;
        last = this;
    }

    public void loadAd() {
        UMNError error = UMNAdManager.takeResult();
        if (error != null) {
            listener.onError(error);
            return;
        }
        valid = true;
        ecpmInfo = new UMNEcpmInfo(UMNAdManager.nextEcpm);
        listener.onAdLoadSuccess(new UMNAdInfo());
    }

    public boolean isValid() {
        return valid;
    }

    public UMNEcpmInfo getEcpmInfo() {
        return ecpmInfo;
    }

    /** Plays the video to its end: show, start, reward, complete. */
    public void show(Activity activity) {
        valid = false;
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onRewardVerify();
        listener.onVideoPlayComplete();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdDismiss();
    }
}
