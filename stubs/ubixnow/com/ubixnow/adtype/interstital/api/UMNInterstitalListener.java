// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.interstital.api;

import com.ubixnow.core.bean.UMNAdInfo;
import com.ubixnow.core.api.UMNError;

public interface UMNInterstitalListener {
    void onAdLoadSuccess(UMNAdInfo info);
    void onError(UMNError error);
    void onAdExposure();
    void onAdClicked();
    void onAdDismiss();
    void showError(UMNError error);
}
