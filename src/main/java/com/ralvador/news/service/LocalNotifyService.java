/*
 * Turns queued intents into local notifications. The action must start with "show_notify". The
 * intent's "data" extra is a JSON string that Gson parses into a LocalNotifyEntity, which
 * NotifyUtils.showNotification displays. Parse or display failures are only printed, and the work
 * item is then finished.
 */
package com.ralvador.news.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.JobIntentService;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvador.news.entity.LocalNotifyEntity;
import com.ralvador.news.util.NotifyUtils;
import com.alvoro.core.Logger;

/**
 * 本地消息通知处理服务
 */
public class LocalNotifyService extends JobIntentService {

    /**
     * 开启前端service
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            // The Notification.Builder constructor that takes a channel id ("2" here) exists only
            // from API 26, hence the version check. The service then runs in the foreground under
            // notification id 546.
            startForeground(546, new Notification.Builder(this, "2").build());
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            Logger.d("JobService", intent.getAction());
            String action = intent.getAction();
            // Matching by prefix means an action such as "show_notify_7" is handled too; intents
            // with a null or different action are dropped silently.
            if(!TextUtils.isEmpty(action)&&action.startsWith("show_notify")){
                String tempJson = intent.getStringExtra("data");
                try {
                    NotifyUtils.showNotification(LocalNotifyService.this, new Gson().fromJson(tempJson, LocalNotifyEntity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
