// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.reward.api;

import com.ubixnow.core.bean.UMNAdInfo;
import com.ubixnow.core.api.UMNError;

public interface UMNRewardListener {
    void onAdLoadSuccess(UMNAdInfo info);
    void onAdShow();
    void onAdDismiss();
    void onAdClicked();
    void onError(UMNError error);
    void onRewardVerify();
    void onVideoSkip();
    void onVideoPlayStart();
    void onVideoPlayComplete();
    void onVideoPlayError(UMNError error);
}
