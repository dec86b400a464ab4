// Stand-in for the Tencent GDT ad SDK (com.qq.e, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    /** Newer SDKs tell when the fetched ad expires; listeners of older ones leave it out. */
    default void onADLoaded(long expireTimestamp) { }
}
