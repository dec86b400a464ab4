// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    /** What the next load answers: a fill with nextEcpm as its price, or (by default) no fill. */
    public static boolean nextFill;
    public static int nextEcpm;
    public static int nextErrorCode = 40003;
    public static String nextErrorMsg = "no fill";

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (!nextFill) {
            listener.onError(nextErrorCode, nextErrorMsg);
            return;
        }
        listener.onRequestResult(1);
        listener.onSplashScreenAdLoad(new KsSplashScreenAd(nextEcpm));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (!nextFill) {
            listener.onError(nextErrorCode, nextErrorMsg);
            return;
        }
        listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(nextEcpm)));
    }
}
