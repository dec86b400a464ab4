// Stand-in for the Xiaomi push SDK (a push service, not served): registers nothing, no push arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    /** The device's push id: null, as nothing registers. */
    public static String getRegId(Context context) {
        return null;
    }
}
