/*
 * Handles the JavaScript "preLoadVideo" call by fetching a list of video ads and warming the
 * player with their videos. onHandle reads origin, sdk_id, ct and pgid and calls requestVideoAds
 * only for origin "dqd" with a non-empty sdk_id. requestVideoAds builds the request URL from the
 * ad base URL, the position id, ct and the URL-encoded common parameters, adds two mark headers
 * and queues a GsonRequest. On Wi-Fi the response is filtered to ads that have a video_url, and
 * each of those is preloaded through VideoPlayerManager. The remaining list is stored under sdkId
 * in the preload ads map. An empty response and a request error are each reported as feedback with
 * a different tcode, and the JavaScript callback is never answered.
 */
package com.ralvador.news.web.plugins

import android.text.TextUtils
import com.ralvador.ads.sdk.AdsService
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.utils.AliAdParams
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.AdsConfig
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.ext.JsonUtils
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.util.ApiConfig.AppConstant
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.LDNetDiagnoUtils.LDNetUtil
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.core.AppContextHolder
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.kk.taurus.playerbase.entity.DataSource
import com.github.lzyzsd.jsbridge.CallBackFunction
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * 视频广告预加载逻辑插件
 *
 */
class PreLoadVideoPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : IWebviewPlugin(webviewWrapper, iPageInterface) {

    /**
     * Serves both as the log tag and as the tag the request is queued under.
     */
    private val TAG = "PreLoadVideoPlugin"
    /**
     * The subclass captures the generic list type so the response can be parsed into
     * MutableList<AdsModel>.
     */
    class AdsListTypeToken : TypeToken<MutableList<AdsModel>>()
    override fun getName(): Array<String> {
        return arrayOf("preLoadVideo")

    }

    private fun requestVideoAds(sdkId: String, ct: String?, pgid: String?) {
        // Without the ads SDK context, no request is sent and no feedback is reported.
        if (DQDAds.context == null) {
            return
        }
        // The pgid in the URL is fixed; the pgid argument only fills the feedback models below. A
        // null ct is appended as the text "null".
        val url = StringBuilder(AdsConfig.BASE_URL + "plat/v3?pgid=1.999.2")
        url.append("&posid=").append(sdkId)
        url.append("&ct=").append(ct)
        val nameValuePairs = AdsUtils.getCommonParams()
        if (nameValuePairs.isNotEmpty()) {
            for (key in nameValuePairs.keys) {
                // Blank keys are skipped. A key whose value is empty, or whose value fails to
                // encode, is still sent with an empty value.
                if (!TextUtils.isEmpty(key)) {
                    var value = ""
                    if (!TextUtils.isEmpty(nameValuePairs[key])) {
                        try {
                            // Only values are encoded; keys are appended as they are.
                            value = URLEncoder.encode(nameValuePairs[key], "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                    url.append("&").append(key).append("=").append(value)
                }
            }
        }
        // The log is written before creation_time is appended, so the logged URL lacks that
        // parameter.
        Logger2.instance.log(TAG, "requestVideoAds:" + url)

        //卡点时间
        url.append("&creation_time=").append(AppUtils.getCreationTime())
        // The success lambda receives the parsed list, which may be null or empty.
        val request = GsonRequest(0, url.toString(), AdsListTypeToken(), {
            if (it != null && !it.isEmpty()) {
                Logger2.instance.log(TAG, "requestVideoAds:" + it.size)
                // Filtering and preloading happen only on Wi-Fi. On other networks the full list,
                // including ads without video, is stored unchanged.
                if("WIFI" == LDNetUtil.getNetWorkType(DQDAds.context)){
                    val iterator = it.iterator()
                    // An explicit iterator lets entries be removed during the loop without a
                    // concurrent-modification error.
                    while (iterator.hasNext()) {
                        val model = iterator.next()
                        if (model.ad_source != null && !TextUtils.isEmpty(model.ad_source.video_url)) {
                            val dr = DataSource(model.ad_source.video_url)
                            // The extras carry the ad's vid and vid_token to the player alongside
                            // the video URL.
                            val bdMap = HashMap<String, String>()
                            bdMap["data_source_tt_vid"] = model.ad_source.vid
                            bdMap["data_source_tt_token"] = model.ad_source.vid_token
                            dr.setExtra(bdMap)
                            dr.setUserAgent(AppUtils.getUserAgent(AppContextHolder.instance.getContext()))
                            VideoPlayerManager.instance.preload(dr)
                        }else{
                            // Ads with no ad_source or no video_url are removed from the list that
                            // gets stored.
                            iterator.remove()
                        }

                    }
                }
                // Checked again because Wi-Fi filtering may remove every ad; in that case any
                // existing map entry for sdkId is left unchanged.
                if(it.isNotEmpty()){
                    AppConstant.Holder.instance.getPreloadAdsMap()[sdkId] = it
                }
            } else {
                // An empty or null list is reported with a tcode different from the error path
                // below, so the two outcomes can be told apart.
                val model = AdsFeedbackModel()
                model.tcode = 100024
                model.pgid = pgid
                model.ct = ct
                model.sdk_id = sdkId
                model.origin = "dqd"
                AdsUtils.reportFeedback(model)
            }
        }, { error ->
            Logger2.instance.log(TAG, "onErrorResponse:" + error)
            val model = AdsFeedbackModel()
            model.tcode = 100004
            model.pgid = pgid
            model.ct = ct
            model.sdk_id = sdkId
            model.origin = "dqd"
            AdsUtils.reportFeedback(model)
        })
        // The anonymous HashMap subclass fills both mark headers in its initializer.
        request.setHeaders(object : HashMap<String,String>(){
            init {
                put("boot_mark",AliAdParams.getNativeBoot())
                put("update_mark",AliAdParams.getNativeUpdate())
            }
        })
        // Queuing under TAG groups this request with every other request added under the same tag.
        HttpRequestManager.instance.getRequestQueue().add(request,TAG)
    }

    /**
     * A null message is ignored, and the callback is never used, so JavaScript gets no reply.
     */
    override fun onHandle(functionName: String?, json: JsonObject?, callBackFunction: CallBackFunction?) {
        if (json == null) {
            return
        }
        try {
            val origin = JsonUtils.getString(json, "origin")
            val sdkId = JsonUtils.getString(json, "sdk_id")
            val ct = JsonUtils.getString(json, "ct")
            val pgid = JsonUtils.getString(json, "pgid")
            // Other origins and a missing sdk_id are ignored silently; sdkId cannot be null past
            // this check.
            if ("dqd" == origin && !TextUtils.isEmpty(sdkId)) {
                requestVideoAds(sdkId!!, ct, pgid)
            }
        } catch (e: Exception) {
            // Failures while reading fields or building the request are printed and swallowed.
            e.printStackTrace()
        }

    }
}
