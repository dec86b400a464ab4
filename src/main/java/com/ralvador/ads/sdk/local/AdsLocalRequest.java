package com.ralvador.ads.sdk.local;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.inter.NativeAdsRequest;
import com.ralvador.ads.sdk.inter.NativeAdsResponseAssemble;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsResponseModel;

import java.util.List;

/**
 * The local half of an ad assembly (本地请求): the ads the ad server last gave for requestId, kept on
 * the device (ads_sdk preferences, as the server's JSON), joined at once; the online half replaces
 * them when the server answers.
 */
public class AdsLocalRequest implements NativeAdsRequest {

    private static final String PREFS = "ads_sdk";
    private static final String KEY_PREFIX = "ads_";

    private final Context context;
    private final String requestId;

    public AdsLocalRequest(Context context, String requestId) {
        this.context = context;
        this.requestId = requestId;
    }

    /** Keeps the server's answer for requestId. */
    public static void save(Context context, String requestId, String json) {
        if (context == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PREFIX + requestId, json).apply();
    }

    @Override
    public void joinAds(List<AdsModel> ads, NativeAdsResponseAssemble assembleAd) {
        String json = context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PREFIX + requestId, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                AdsResponseModel model = new Gson().fromJson(json, AdsResponseModel.class);
                if (model != null && model.addata != null) {
                    ads.addAll(model.addata);
                }
            } catch (RuntimeException e) {
                AdsUtils.log("bad kept ads for " + requestId + ": " + e);
            }
        }
        assembleAd.onRequestCompleted(this);
    }
}
