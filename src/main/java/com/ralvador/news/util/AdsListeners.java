/*
 * Declares two callback interfaces for third-party SDK ads: one reports a failed load or the
 * native express ads that loaded, and the other reports a shown ad's display, clicks, dismissal
 * and render results.
 */
package com.ralvador.news.util;

import android.view.View;

import com.ralvador.ads.sdk.inter.AdsBase;

import java.util.List;

/**
 * 第三方SDK广告的加载和交互回调
 */
public class AdsListeners {

    public interface AdsLoadListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<AdsBase> ads);
    }

    public interface AdsInteractionListener {
        void onAdDismiss();

        void onAdShow(View view, int type, String adNetworkPlatformName, String adNetworkPlatformId);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
