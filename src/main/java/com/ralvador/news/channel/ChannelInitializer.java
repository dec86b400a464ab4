package com.ralvador.news.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralvador.news.util.NotifyUtils;

/**
 * Makes the notification channel that the app's pushes and local notifications are posted in.
 */
public class ChannelInitializer {

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && nm.getNotificationChannel(NotifyUtils.CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(NotifyUtils.CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
