package com.ralvador.ads.sdk.utils;

import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/**
 * The answer to a native ad load (DQDAds.loadNativeAd): the ads, or the error; the request's
 * report (sdk id, error, time, status, count) on the side.
 */
public interface AdsLoadCallback {
    void onADReportResult(String sdk_id, String error, long req_time, int status_code, int back_count);

    void onADLoadSuccess(List<AdsModel> adsModelList, int type, int status);

    void onADError(int code, String msg);
}
