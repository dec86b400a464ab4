/*
 * Forwards an OAID certificate PEM string to the CyleLin SDK, rejecting null or empty input with a
 * log line and logging any exception rather than throwing it.
 */
package com.bytedance.msdk.adapter.mp;

import android.util.Log;

import com.cylelin.sdk.CyleLinSdk;

public class MpOaidUtils {

    public static void setPem(String pem) {
        try {
            if (pem == null || "".equals(pem)) {
                Log.i("CyleLin", "please set oaid pem correctly. Don't put empty string.");
                return;
            }
            CyleLinSdk.Companion.setOAIDCertPem(pem);
        } catch (Exception e) {
            Log.i("CyleLin", "got error when calling setPem method . " +  e.getMessage());
        }
    }
}
