package com.ralvador.news.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ralvador.news.entity.LocalNotifyEntity;

/**
 * Shows the app's local notifications (match reminders and the like); a tap opens the link.
 */
public class NotifyUtils {

    /** Channel of local notifications; LocalNotifyService also runs in the foreground on it. */
    public static final String CHANNEL_ID = "2";

    public static void showNotification(Context context, LocalNotifyEntity entity) {
        if (entity == null) {
            return;
        }
        showNotification(context, entity.getTitle(), entity.getContent(), entity.getId(), entity.getLink(),
                entity.getDepends_begin(), entity.getDepends_end(), entity.getType());
    }

    /**
     * Posts the notification under tag id and number requestCode. When begin or end is set (Unix
     * time in seconds or milliseconds), it is shown only while the current time lies within them.
     */
    public static void showNotification(Context context, String title, String content, int requestCode, String link,
                                        long begin, long end, String id) {
        long now = System.currentTimeMillis();
        if (begin > 0 && now < toMillis(begin) || end > 0 && now > toMillis(end)) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, requestCode, builder.build());
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }
}
