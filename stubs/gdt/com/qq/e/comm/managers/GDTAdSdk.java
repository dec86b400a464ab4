// Stand-in for the Tencent GDT ad SDK (com.qq.e, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    /** The app id init was given; null before init. */
    public static String appId;
    /** What the next ad load answers: a fill priced nextEcpm, valid for fillLifeMs, or else nextError (no fill by default). */
    public static boolean nextFill;
    public static int nextEcpm;
    public static long fillLifeMs = 30 * 60 * 1000L;
    public static AdError nextError;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** The load result the stand-in gives: null for a fill, else the error. */
    public static AdError takeResult() {
        if (nextFill) {
            return null;
        }
        return nextError != null ? nextError : new AdError(5004, "no fill");
    }
}
