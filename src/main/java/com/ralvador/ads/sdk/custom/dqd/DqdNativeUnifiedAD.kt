/*
 * Loads native ads through DQDAds, wraps each returned AdsModel in its own NativeAdEx and hands
 * the whole list to the listener. Load errors reach onLoadFail with the code and message
 * unchanged.
 */
package com.ralvador.ads.sdk.custom.dqd

import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.ads.sdk.utils.AdsLoadCallback

class DqdNativeUnifiedAD {

    companion object {
        private const val TAG = "DqdNativeAD"
    }

    fun loadNative(adRequestModel: AdsRequestModel?, onDqdNativeADListener: ONDqdNativeADListener?) {
        // A null request returns without calling the listener at all.
        adRequestModel ?: return

        DQDAds.loadNativeAd(object : AdsLoadCallback {
            override fun onADReportResult(sdk_id: String?, error: String?, req_time: Long, status_code: Int, back_count: Int) {
            }

            override fun onADLoadSuccess(adsModelList: MutableList<AdsModel>?, type: Int, status: Int) {
                val nativeAdList: MutableList<NativeAdEx> = mutableListOf()
                // A null model list still yields onLoadSuccess, with an empty list.
                adsModelList?.forEach {
                    nativeAdList.add(NativeAdEx(it))
                }

                onDqdNativeADListener?.onLoadSuccess(nativeAdList)

            }

            override fun onADError(code: Int, msg: String?) {
                onDqdNativeADListener?.onLoadFail(code, msg)
            }

        }, adRequestModel, adRequestModel.page)
    }

}
