package com.ralvador.core.service

import analytics.Analytics
import android.content.Context
import callback.ResponseCallback
import com.ralvador.core.CoreApp
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.model.ReserveModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.DownloadManager2
import com.alvoro.core.Logger2
import com.google.gson.Gson
import java.util.HashMap
import okhttp3.Call
import okhttp3.Response

class AppWorker {

    class PlainStringCallback internal constructor() : ResponseCallback<String>()

    /**
     * Null url or stream values are stored as null entries rather than omitted.
     */
    class RequestLiveCallbackMap internal constructor(url: String?, stream: String?) :
        HashMap<String?, String?>() {

        init {
            this["url"] = url
            this["stream"] = stream
        }
    }

    class RequestComplainMap internal constructor(reasonId: String?) : HashMap<String?, String?>() {

        init {
            this["reason_id"] = reasonId
        }
    }

    class ReserveDownloadCallback internal constructor(private val model: ReserveModel) :
        DownloadManager2.DownloadCallback {

        override fun onDownloaded(downId: Long) {
            model.downId = downId
            // The download id is set before saving, so the persisted reserve model carries the id
            // of this download.
            AppSettings.AppSettingsHolder.saveReserveModel(CoreApp.instance.getContext(), model)
            Analytics.AnalyticsEvent()
                .put("step", "response")
                .put("status", "download_success")
                .put("json", Gson().toJson(model))
                .send("app_reserve_install")
        }

        override fun onFailed() {
            // The failure event omits the model JSON, since no download id was assigned.
            Analytics.AnalyticsEvent()
                .put("step", "response")
                .put("status", "download_failed")
                .send("app_reserve_install")
        }
    }

    /**
     * Both outcomes are ignored, for requests whose result is not needed.
     */
    class EmptyResponseCallback internal constructor() : DownloadManager2.HttpCallback() {
        override fun onFailure(call: Call?, e: Exception?) {
        }

        override fun onComplete(call: Call?, response: Response?) {
        }
    }

    /** Stores the server's Last-Modified header when the response has a body. */
    class LastModifiedCallback internal constructor(private val mContext: Context?) :
        DownloadManager2.HttpCallback() {
        override fun handleResponse(call: Call?, response: Response?): Boolean {
            return if (response?.body() != null) {
                // Returns true only when the response has a body and a Last-Modified header.
                // Otherwise nothing is stored and false is returned.
                if (null != response.header("Last-Modified")) {
                    AppSettings.AppSettingsHolder.setLastModified(
                        mContext,
                        response.header("Last-Modified")
                    )
                    return true
                }
                return false
            } else {
                false
            }
        }

        override fun onFailure(call: Call?, e: Exception?) {
        }

        override fun onComplete(call: Call?, response: Response?) {
        }
    }

    class HtmlSourceStoreCallback internal constructor(
        private val url: String,
        private val context: Context,
        private val fileName: String
    ) : ResponseCallback<String>() {

        override fun onError(response: NetworkResponse<String>) {
            Logger2.instance.log("AppWorker", "storeHtmlSource failed:$url")
        }

        override fun onResponse(rsp: NetworkResponse<String>) {
            if (rsp.getData() != null) {
                Logger2.instance.log(
                    "AppWorker", "storeHtmlSource success:$url"
                )
                // Records the url against fileName only when data arrived. A null body logs and
                // leaves the cache entry untouched.
                AppSettings.AppSettingsHolder.saveHtmlCache(
                    context,
                    url,
                    fileName
                )
            } else {
                Logger2.instance.log("AppWorker", "storeHtmlSource null:$url")
            }
        }
    }
}
