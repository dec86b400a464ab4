// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served): it has no device id to give.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    /** Answers at once without an OAID (null). */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid(null);
        }
    }
}
