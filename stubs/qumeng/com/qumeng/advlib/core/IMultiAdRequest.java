// Stand-in for the Qumeng ad SDK (com.qumeng.advlib, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qumeng.advlib.core;

public class IMultiAdRequest {
    /** What the next request answers: a fill with nextEcpm as its price, or (by default) no fill. */
    public static boolean nextFill;
    public static int nextEcpm;

    public void invokeADV(AdRequestParam param) {
        if (param == null || param.listener == null) return;
        if (!nextFill) {
            param.listener.onAdFailed("no fill");
            return;
        }
        param.listener.onADLoaded(new IMultiAdObject(nextEcpm));
    }
}
