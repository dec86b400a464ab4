package com.ralvador.ads.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.ads.sdk.model.AdsModel;

/**
 * 广告工具类: click reporting and click handling for the app's own (dqd) ads.
 */
public class AdsUtils {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * 点击上报: the ad's click monitor urls with the touch point go to AdsService.sendAdsReport,
     * which is not in the build yet (it needs LabelStyler, AdsConfig, VideoCacheThread), so the
     * report is not sent for now.
     */
    public static void reportClick(AdsModel model, Point point) {
    }

    private static long sLastClickTime;

    /**
     * 拦截连点: an ad click within 500 ms of the previous one is held back, so one tap opens the
     * ad once.
     */
    public static synchronized boolean shouldInterceptClick() {
        long now = System.currentTimeMillis();
        boolean intercept = now - sLastClickTime <= 500;
        sLastClickTime = now;
        return intercept;
    }

    public static void reportClick(AdsModel model) {
        reportClick(model, null);
    }

    /**
     * 点击跳转: the deeplink first, else the landing link.
     */
    public static void handleClick(AdsModel model) {
        if (model == null || model.ad_source == null || appContext == null) return;
        String link = !TextUtils.isEmpty(model.ad_source.android_deeplink)
                ? model.ad_source.android_deeplink : model.ad_source.getAndroid_link_v2();
        if (TextUtils.isEmpty(link)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
