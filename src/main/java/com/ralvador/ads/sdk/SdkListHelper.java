package com.ralvador.ads.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK list the ad server last gave for the splash (each ad network and its slot id), kept in the
 * ad SDK's preferences (ads_sdk / sdk_list, as JSON) so the next start can load the SDK splash early.
 */
public class SdkListHelper {
    static final String KEY = "sdk_list";

    public static void saveSdkList(Context context, List<AdsModel> sdk) {
        if (context == null) {
            return;
        }
        List<AdsResponseModel.SDKModel> list = new ArrayList<>();
        for (AdsModel model : sdk) {
            AdsResponseModel.SDKModel sdkModel = new AdsResponseModel.SDKModel();
            sdkModel.origin = model.getOrigin();
            sdkModel.sdk_id = model.sdk_id;
            list.add(sdkModel);
        }
        context.getSharedPreferences(AdsNegativeCache.PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, JSON.toJSONString(list)).apply();
    }

    /** The kept list; null when none was kept or it does not parse. */
    public static List<AdsResponseModel.SDKModel> getSdkList(Context context) {
        String json = context.getSharedPreferences(AdsNegativeCache.PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, AdsResponseModel.SDKModel.class);
        } catch (Exception e) {
            AdsUtils.log("bad sdk list: " + e);
            return null;
        }
    }
}
