/*
 * Handles the JavaScript "getAd" message by reading it as an AdsResponseModel and sending exposure
 * reports for its picture-and-text ads. onHandle turns the JsonObject back into a string and lets
 * Gson map it. It keeps only entries whose ad_type is "bit_txt_picture" and passes them, with the
 * page's activity, to AdReportService. A parse failure leaves the model null, so nothing is
 * reported, and the callback is not answered.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ads.sdk.inter.AdsBase
import com.ralvador.ads.sdk.model.AdsResponseModel
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.ralvador.service.AdReportService
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.github.lzyzsd.jsbridge.CallBackFunction
import json.GsonProvider

/**
 * 曝光打点
 */
class RunAdsPlugin : IWebviewPlugin {
    constructor(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : super(webviewWrapper, iPageInterface)

    override fun getName(): Array<String> {
        return arrayOf("getAd")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        try {
            Logger2.instance.log("RunAdsPlugin", "onHandle")
            var adsResponseModel: AdsResponseModel? = null
            val gson = GsonProvider.getSingletonGson()
            // A null jsonObject becomes the text "null", which Gson maps to a null model.
            val json = jsonObject.toString()
            try {
                adsResponseModel = gson.fromJson(json, AdsResponseModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //曝光打点内容
            val run = ArrayList<AdsBase>()
            // A null model or null or empty addata leaves the report list empty.
            if (null != adsResponseModel && null != adsResponseModel.addata && adsResponseModel.addata.size > 0) {
                for (addatum in adsResponseModel.addata) {
                    if ("bit_txt_picture" == addatum.ad_type) { //图文才打点
                        run.add(addatum)
                    }
                }
            }

            //曝光打点
            if (run.size > 0){
                // The activity may be null here and is passed on as it is.
                val activity = getIPageInterface()?.activity
                AdReportService.start(activity, run)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
