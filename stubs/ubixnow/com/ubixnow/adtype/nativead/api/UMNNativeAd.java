// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.nativead.api;

import android.content.Context;

import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNEcpmInfo;

public class UMNNativeAd {
    public static UMNNativeAd last;
    private final UMNNativeListener listener;
    private UMNEcpmInfo ecpmInfo;
    public UMNNativeAdBean bean;

    public UMNNativeAd(Context context, UMNNativeParams params, UMNNativeListener listener) {
        this.listener = listener;
        last = this;
    }

    public void loadAd() {
        UMNError error = UMNAdManager.takeResult();
        if (error != null) {
            listener.onError(error);
            return;
        }
        ecpmInfo = new UMNEcpmInfo(UMNAdManager.nextEcpm);
        bean = new UMNNativeAdBean();
        listener.onLoaded(bean);
    }

    public UMNEcpmInfo getEcpmInfo() {
        return ecpmInfo;
    }

    public void destroy() {
        bean = null;
    }
}
