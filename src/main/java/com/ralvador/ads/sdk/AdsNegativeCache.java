package com.ralvador.ads.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.ads.sdk.model.AdsNegativeModel;

/**
 * The negative-feedback choices ("not interested" reasons) the ad server gave, kept in the ad
 * SDK's preferences (ads_sdk / negative_model, as JSON); null when none were kept.
 */
public class AdsNegativeCache {
    static final String PREFS = "ads_sdk";
    static final String KEY = "negative_model";

    public static AdsNegativeModel getNegativeModel(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, AdsNegativeModel.class);
        } catch (Exception e) {
            AdsUtils.log("bad negative model: " + e);
            return null;
        }
    }

    /** Keeps the device's advertising id (OAID) in the ad SDK's preferences (under "oaid"). */
    public static void saveOaid(Context context, String oaid) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
    }
}
