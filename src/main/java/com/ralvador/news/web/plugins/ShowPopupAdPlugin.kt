/*
 * Loads and shows an interstitial popup ad when JavaScript calls "showPopupAD". onHandle checks
 * that the page's activity exists and is neither destroyed nor finishing. It then destroys any
 * earlier loader, creates a MyInterstitialAdLoader for that activity and loads the fixed popup
 * request. The load callback repeats the activity check before calling showAd, and onPageFinished
 * destroys the current loader.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.news.util.MyInterstitialAdLoader
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.github.lzyzsd.jsbridge.CallBackFunction

class ShowPopupAdPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : IWebviewPlugin(webviewWrapper, iPageInterface) {
    /**
     * The same request model is used both for loading and for showing, so both calls refer to the
     * same ad slot.
     */
    private val popupAdRequest: AdsRequestModel = AdsRequestModel("popup", "18", "1")
    /**
     * State shared by onHandle, showInterstitialAd and onPageFinished; it holds at most one live
     * loader.
     */
    private var adLoader: MyInterstitialAdLoader? = null

    override fun getName(): Array<String> {
        return arrayOf("showPopupAD")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        Logger2.instance.log("ShowPopupAdPlugin", "showPopupAD")
        if (getIPageInterface() == null || getIPageInterface()?.activity == null || getIPageInterface()?.activity?.isDestroyed == true || getIPageInterface()?.activity?.isFinishing == true) {
            return
        }
        // Each call releases the previous loader before creating a new one. The latest one is
        // released in onPageFinished.
        adLoader?.destroy()
        adLoader = MyInterstitialAdLoader(getIPageInterface()!!.activity!!)
        // The lambda is the loader's callback; it goes through showInterstitialAd so the activity
        // is checked again at that time.
        adLoader!!.loadAd(popupAdRequest) { showInterstitialAd() }
    }

    private fun showInterstitialAd() {
        // The activity may have finished or been destroyed since loading began; in that case the
        // ad is not shown.
        if (getIPageInterface() == null || getIPageInterface()?.activity == null || getIPageInterface()?.activity?.isDestroyed == true || getIPageInterface()?.activity?.isFinishing == true) {
            return
        }

        adLoader?.showAd(popupAdRequest)
    }

    override fun onPageFinished() {
        super.onPageFinished()
        // The field still holds the destroyed loader, so a later onHandle calls destroy on it
        // again before replacing it.
        adLoader?.destroy()
    }
}
