// Stand-in for the Sensors Data analytics SDK (push auto-track hook its plugin injects): records nothing.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.content.Intent;

public class PushAutoTrackHelper {
    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Intent intent) {
    }
}
