/*
 * Reports TTFeedAd image-ad events to DQDAds. Plain and creative clicks are both tracked as
 * clicks. On show, the model gets the StreamAdView's current width and height before the show is
 * tracked.
 */
package com.ralvador.match.view

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel

class ImageAdInteractionListener(private val model: AdsModel, private val view: StreamAdView) : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        DQDAds.trackClick(model)
    }

    override fun onAdShow(ad: TTNativeAd?) {
        model.setWidth(view.width.toString())
        model.setHeight(view.height.toString())
        DQDAds.trackShow(model)
    }

    override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
        DQDAds.trackClick(model)
    }
}
