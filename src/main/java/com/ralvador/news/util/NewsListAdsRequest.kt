package com.ralvador.news.util

import android.content.Context
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel

/**
 * The ads of one page of a feed tab's list, from the own ad server (DQDAds, slot
 * "1.<channel>.<adPosition>" of the tab). The listener hears once: the ads, or null when the ad
 * server gave none, or null when the request ran as the page's time-out (run) before an answer.
 * The listener is read from the builder when the answer comes, so it may be set after build.
 */
class NewsListAdsRequest private constructor(private val builder: Builder) : Runnable {

    private val tag = "NewsListAdsRequest_" + builder.tabId + "_" + builder.page + "_" + System.identityHashCode(this)
    private var answered = false
    private var cancelled = false

    interface ResponseCallback {
        fun onResponse(adsModels: MutableList<AdsModel>?)
    }

    class Builder {
        internal var context: Context? = null
        internal var tabId: String? = null
        internal var channel: String? = null
        internal var adPosition: String? = null
        internal var ratio = 1f
        internal var page = 1
        internal var listener: ResponseCallback? = null

        fun setContext(context: Context?) = apply { this.context = context }

        /** The tab's id, as text or number. */
        fun setTabId(tabId: Any?) = apply { this.tabId = tabId?.toString() }

        fun setChannel(channel: String?) = apply { this.channel = channel }

        /** The ad slot of the list: "2" one column, "24" two columns. */
        fun setAdPosition(adPosition: String?) = apply { this.adPosition = adPosition }

        /** The cover's width to height the list shows (0 for the two-column cards, which keep the ad's own). */
        fun setRatio(ratio: Float) = apply { this.ratio = ratio }

        fun setPage(page: Int) = apply { this.page = page }

        fun setListener(listener: ResponseCallback?) = apply { this.listener = listener }

        fun build(): NewsListAdsRequest = NewsListAdsRequest(this)
    }

    /** Asks the ad server for the page's ads. */
    fun requestAds() {
        val model = AdsRequestModel(builder.channel, builder.adPosition, builder.tabId)
        model.page = builder.page
        DQDAds.request(object : DQDAds.AdsResponse {
            override fun onSuccess(list: List<AdsModel>?) {
                answer(list?.toMutableList())
            }

            override fun onError() {
                answer(null)
            }
        }, tag, model)
    }

    /** Drops the answer still due. */
    fun cancel() {
        cancelled = true
        DQDAds.cancel(tag)
    }

    /** The page waited long enough: it goes on without ads. */
    override fun run() {
        answer(null)
    }

    private fun answer(ads: MutableList<AdsModel>?) {
        if (answered || cancelled) return
        answered = true
        builder.listener?.onResponse(ads)
    }
}
