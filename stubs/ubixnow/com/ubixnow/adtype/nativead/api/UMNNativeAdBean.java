// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.ubixnow.core.bean.UMNNativeExtraInfo;

public class UMNNativeAdBean {
    private final UMNNativeMaterial material = new UMNNativeMaterial();
    private UMNNativeEventListener eventListener;
    private boolean nativeExpress;

    public UMNNativeMaterial getMaterial() {
        return material;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public void setNativeExpress(boolean express) {
        nativeExpress = express;
    }

    public void setNativeEventListener(UMNNativeEventListener listener) {
        eventListener = listener;
    }

    /** Puts the publisher's ad view into the SDK view. */
    public void renderView(UMNNativeAdView adView, View content) {
        if (adView == null || content == null) return;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        adView.addView(content);
    }

    /** Registers the views: a click on a click view reports the click; registering counts as the exposure. */
    public void register(UMNNativeAdView adView, UMNNativeExtraInfo info) {
        if (info != null && info.getClickViewList() != null) {
            for (View v : info.getClickViewList()) {
                v.setOnClickListener(x -> click());
            }
        }
        if (info != null && info.getCloseView() != null) {
            info.getCloseView().setOnClickListener(x -> close());
        }
        if (eventListener != null) eventListener.onAdExposure();
    }

    public void click() {
        if (eventListener != null) eventListener.onAdClicked();
    }

    public void close() {
        if (eventListener != null) eventListener.onAdClose();
    }

    public void destory() {
        eventListener = null;
        destroyed = true;
    }

    private boolean destroyed;

    /** Valid until destroyed. */
    public boolean isValid() {
        return !destroyed;
    }
}
