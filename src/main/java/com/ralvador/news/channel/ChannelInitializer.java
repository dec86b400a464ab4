package com.ralvador.news.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ralvador.core.service.AppService;
import com.ralvador.news.util.NotifyUtils;

import router.SchemeRouter;

/**
 * Makes the notification channel that the app's pushes and local notifications are posted in, and
 * acts on what a push brings (the page it opens, the message count it tells).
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

    /**
     * Opens the page of a tapped push: its link through the app's routes, the app's start screen
     * when the push has no link or no route takes it. The screen is told it came from a push.
     */
    public static void handleUrl(Context context, String url) {
        Intent intent = TextUtils.isEmpty(url) ? null : SchemeRouter.getIntent(context, url);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("push_type", true);
        SchemeRouter.startActivity(context, intent, null);
    }

    /** A push telling the count of unread messages: the count is kept and shown on the badge. */
    public static void handleNotify(Context context, int count) {
        AppService.sendMessageCount(context, count);
    }
}
