package com.ralvador.ads.sdk.remote;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvador.ads.sdk.AdsConfig;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.inter.NativeAdsRequest;
import com.ralvador.ads.sdk.inter.NativeAdsResponseAssemble;
import com.ralvador.ads.sdk.local.AdsLocalRequest;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsResponseModel;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;

import java.util.List;

/**
 * The online half of an ad assembly (线上请求): asks the ad server (plat/v4) for the ads of the page
 * requestId names ("<pgid>."). A fresh answer takes the place of the ads the local half joined and
 * is kept on the device for the next time; on an error the list stays as the local half left it.
 */
public class AdsRemoteRequest implements NativeAdsRequest {

    private final Context context;
    private final String requestId;

    public AdsRemoteRequest(Context context, String requestId) {
        this.context = context;
        this.requestId = requestId;
    }

    /** The page id the request id names: the id without its closing dot. */
    static String pgidOf(String requestId) {
        return requestId.endsWith(".") ? requestId.substring(0, requestId.length() - 1) : requestId;
    }

    @Override
    public void joinAds(final List<AdsModel> ads, final NativeAdsResponseAssemble assembleAd) {
        if (TextUtils.isEmpty(requestId) || "-1".equals(requestId)) {
            assembleAd.onRequestCompleted(this);
            return;
        }
        String url = AdsConfig.BASE_URL + "plat/v4?pgid=" + pgidOf(requestId);
        GsonRequest<String> request = new GsonRequest<>(url, String.class, DQDAds.getHeaders(),
                new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String json) {
                        AdsResponseModel model = null;
                        try {
                            model = new Gson().fromJson(json, AdsResponseModel.class);
                        } catch (RuntimeException e) {
                            AdsUtils.log("bad ads answer for " + requestId + ": " + e);
                        }
                        if (model != null) {
                            ads.clear();
                            if (model.addata != null) {
                                ads.addAll(model.addata);
                            }
                            AdsLocalRequest.save(context, requestId, json);
                        }
                        assembleAd.onRequestCompleted(AdsRemoteRequest.this);
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AdsUtils.log("ads request " + requestId + " failed: " + error);
                        assembleAd.onRequestCompleted(AdsRemoteRequest.this);
                    }
                });
        DQDAds.addRequest(request);
    }
}
