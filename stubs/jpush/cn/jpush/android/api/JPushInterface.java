// Stand-in for the JPush SDK's entry (a push service, not served): registers nothing and delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final java.util.Map<Integer, CustomPushNotificationBuilder> BUILDERS = new java.util.HashMap<>();

    public static void setDebugMode(boolean debug) {
    }

    /** Keeps the style that pushes with this builder id are shown with. */
    public static void setPushNotificationBuilder(int id, CustomPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /** The device's push id: empty, as nothing registers. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
