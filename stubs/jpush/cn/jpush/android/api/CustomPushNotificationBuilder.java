// Stand-in for the JPush SDK's notification style (a push service, not served): holds the layout and look the app gives it.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public final int layout;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;
    public int layoutIconDrawable;
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId, int textViewId) {
        this.layout = layout;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
