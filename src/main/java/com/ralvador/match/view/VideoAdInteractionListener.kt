/*
 * Reports TTFeedAd video-ad events to DQDAds for a nullable model. On show, it also records the
 * StreamAdView's size and hides the placeholder that getVideoTypeView revealed, since the ad is
 * now visible.
 */
package com.ralvador.match.view

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel

class VideoAdInteractionListener(private val model: AdsModel?,private val view: StreamAdView)  : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        DQDAds.trackClick(model)
    }

    override fun onAdShow(ad: TTNativeAd?) {
        model?.setWidth(view.width.toString())
        model?.setHeight(view.height.toString())
        DQDAds.trackShow(model)
        view.mPlaceHolder?.visibility=View.GONE
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        DQDAds.trackClick(model)
    }
}
