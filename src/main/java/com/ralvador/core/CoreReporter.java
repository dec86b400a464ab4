/*
 * Keeps a copy of the SDK ad entries last received. When an SDK request result comes in, it finds
 * the entry by sdk_id to fill in ct and origin, then sends the feedback through DQDAds.
 * reportEvent is separate: it sends the code as an analytics event id.
 */
package com.ralvador.core;

import android.content.Context;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方SDK广告请求上报: the SDK entries the server sent are kept so each result is reported with
 * its origin and ct.
 */
public class CoreReporter {

    private final List<AdsModel> sdks = new ArrayList<>();

    public void cacheSdks(List<AdsModel> list) {
        // Each call replaces the whole list; a null list leaves it empty.
        sdks.clear();
        if (list != null) {
            sdks.addAll(list);
        }
    }

    public void reportEvent(Context context, int code) {
        MobclickAgent.onEvent(context, String.valueOf(code));
    }

    public void reportRequest(int statusCode, String pgId, String sdkId, long costTime, String errorMsg, String ecpm) {
        AdsModel sdk = findSdk(sdkId);
        // An unknown or null sdkId is still reported, only with null ct and origin.
        AdsFeedbackModel model = new AdsFeedbackModel(pgId, sdk == null ? null : sdk.ct, statusCode);
        model.sdk_id = sdkId;
        model.origin = sdk == null ? null : sdk.getOrigin();
        model.req_time = String.valueOf(costTime);
        DQDAds.sendFeedback(model);
    }

    private AdsModel findSdk(String sdkId) {
        if (sdkId == null) {
            return null;
        }
        for (AdsModel sdk : sdks) {
            // If several entries share an sdk_id, the first one in the list wins.
            if (sdkId.equals(sdk.sdk_id)) {
                return sdk;
            }
        }
        return null;
    }
}
