// Stand-in for the JiGuang one-tap phone verification SDK (jverification, not served): one-tap login is never available, so callers show their normal login form.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static JVerifyUIConfig sUIConfig;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** False: no carrier verification is reachable here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        sUIConfig = config;
    }

    /** Ends at once with code 6002 (the user left the one-tap page). */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(6002, "one-tap login not available", null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
