/*
 * Sets up push delivery and how notifications look, and routes badge counts and notification taps.
 * initPush reads the user's notification setting and either closes push or starts Xiaomi push on
 * MIUI and JPush elsewhere. initJpush installs a custom notification builder whose layout comes
 * from getNotificationLayoutRes. That method compares the lightness of the system notification
 * text with the app's own layout once and caches the result in preferences. dealAppNotification
 * opens a tapped notification's scheme URL, or the splash screen when there is none.
 */
package com.ralvador.news.managers;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.BaseSplashActivity;
import com.ralvador.news.R;
import com.ralvador.news.model.UserNotificationModel;
import com.ralvador.news.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.leethink.badger.BadgeUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

public class NotifyManager {

    private final static String tag = "NotifyManager";

    /**
     * A missing setting counts as enabled; push is closed only when a stored setting says notices
     * are off.
     */
    public static void initPush(Context context) {
        UserNotificationModel model= AppSharePreferences.getNotificationSetting(context);

        if (model!=null && !model.isNotice()) {
            AppService.closePush(context);
        } else {
            if(AppUtils.isMIUIRom()){
                initMiPush(context);
            }else {
                initJpush(context);
            }
        }
    }

    /**
     * Logs whatever registration ID Xiaomi push currently holds, then registers with the app's
     * credentials.
     */
    private static void initMiPush(Context context) {
        String regId=MiPushClient.getRegId(context);
        Trace.e(tag, "mipush registerId:"+regId);
        MiPushClient.registerPush(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
    }

    public static void initJpush(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        // The view ids passed here must exist in whichever layout getNotificationLayoutRes
        // returns.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, getNotificationLayoutRes(context), R.id.icon, R.id.title, R.id.text);

        builder.layoutIconDrawable = R.mipmap.ic_launcher;
        //这是小图标  必须设，否则没有效果
        builder.statusBarDrawable = R.mipmap.icon_bar;
        //设置通知的基本信息
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        //设置通知点亮为默认显示
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE; //设置为铃声、震动与呼吸灯都要
        //下面设置将图标、标题、内容 交付我们的builder
        JPushInterface.setPushNotificationBuilder(1, builder);
        // The device is sent to the server only when JPush already has a registration ID.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
            AppService.startRegisterDevice(context, JPushInterface.getRegistrationID(context), 0);
        }
    }

    /**
     * 获取Notification的自定义layout样式
     */
    private static int getNotificationLayoutRes(Context context) {
        // Below API 21 the plain custom layout is always used; from API 21 on, one of three
        // variants is chosen by text lightness.
        int notificationLayoutRes = R.layout.notification_custom;

        if (Build.VERSION.SDK_INT >= 21) {//5.0以后
            int layoutType = AppSharePreferences.getNotificationLayoutType(context);
            // 0 means no choice has been stored yet; the measurement below runs only then and
            // saves 1, 2 or 3, so later calls skip it.
            if (layoutType == 0) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                Notification notification = mBuilder.build();
                RemoteViews contentView = notification.contentView;
                // From API 24 the built notification may have no contentView, so the content view
                // is recreated from the recovered builder.
                if (contentView == null && Build.VERSION.SDK_INT >= 24) {
                    contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
                }
                // The system layout is inflated only to read its first TextView's default colour.
                View notificationBaseView = LayoutInflater.from(context).inflate(contentView.getLayoutId(), null);
                TextView notificationTextView = getTextView(notificationBaseView);
                int defaultColor = notificationTextView.getTextColors().getDefaultColor();
                float[] defaultColorlab = AppUtils.getRGBToLab(defaultColor);
                View notificationCustomView = LayoutInflater.from(context).inflate(R.layout.notification_custom, null);
                TextView notificationCustomTextView = (TextView) notificationCustomView.findViewById(R.id.title);
                int currentColor = notificationCustomTextView.getTextColors().getDefaultColor();
                float[] currentColorlab = AppUtils.getRGBToLab(currentColor);
                // Compares the first component from AppUtils.getRGBToLab of both colours. For
                // example, system 0.8 with custom 0.2 gives 3, system 0.2 with custom 0.8 gives 2,
                // and two light or two dark colours give 1. Empty or null results also give 1.
                if (defaultColorlab != null && currentColorlab != null && defaultColorlab.length > 0 && currentColorlab.length > 0) {
                    if (defaultColorlab[0] > 0.5f && currentColorlab[0] < 0.5f) {//(S>0.5f)为白色，(S<0.5f)为黑色
                        layoutType = 3;//黑色[明度变暗]
                    } else if (defaultColorlab[0] < 0.5f && currentColorlab[0] > 0.5f) {
                        layoutType = 2;//白色[明度变亮]
                    } else {
                        layoutType = 1;//彩色,[深浅度不变]
                    }
                } else {
                    layoutType = 1;
                }
                AppSharePreferences.saveNotificationLayoutType(context, layoutType);
            }
            // 3 selects notification_dark, 2 notification_light, and any other value
            // notification_white_bg.
            notificationLayoutRes = (layoutType == 3) ? R.layout.notification_dark : ((layoutType == 2) ? R.layout.notification_light : R.layout.notification_white_bg);
        }
        return notificationLayoutRes;
    }


    /**
     * Depth-first search that returns the first TextView in child order, or null when the tree has
     * none.
     */
    private static TextView getTextView(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0, count = ((ViewGroup) view).getChildCount(); i < count; i++) {
                TextView textView = getTextView(((ViewGroup) view).getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        } else if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * Depending on BaseApplication.isMainProcessExit, the count goes to AppService or straight to
     * the launcher badge.
     */
    public static void updateUserNofifyCount(Context context, int count) {
        if (BaseApplication.isMainProcessExit(context)) {
            AppService.startNotifyMessageCount(context, count);
        } else {
            BadgeUtil.sendBadgeNotification(context,count);
        }
    }

    public static void dealAppNotification(Context context, String url) {
        Intent it;
        // The prefix check ignores case; a matching URL is opened as a VIEW intent with the raw
        // URL also passed in the new_msg_type extra.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("ralvador")) {
            it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.putExtra(AppSchemeHelper.FLAG_EXTRA_NEW_MSG_TYPE,url);
        } else {
            it = new Intent(context, BaseSplashActivity.class);
        }
        // Needed because the caller's context may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("Notifi", true);
        context.startActivity(it);

    }

}
