// Stand-in for the MSA device-id SDK (com.bun.miitmdid, vendor AAR, not served): no device is supported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Result code: this device's maker is not supported. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    /** Always "device not supported": the listener is never called. */
    public static int InitSdk(Context context, boolean isDebug, boolean isSupportVivo, boolean isSupportHonor,
                              boolean isSupportLog, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
