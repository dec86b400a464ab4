/*
 * Handles player events for a StreamAdView video ad. Once the player is prepared, it records the
 * player's size on the model, tracks the show, starts playback and hides the placeholder.
 * Completion, error and info codes are only logged.
 */
package com.ralvador.match.view

import android.view.View
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.view.LiveVideoView
import com.alvoro.core.Logger2

class LiveVideoCallback(private val model: AdsModel?,private val view: StreamAdView) : LiveVideoView.LiveVideoViewCallback {
    override fun onPrepared() {
        Logger2.log("StreamAdView","onPrepared:"+model?.ad_source?.video_time)
        // With no player, the Kotlin toString of the null width stores the text "null". With a
        // null model, the size is skipped but trackShow still receives null.
        model?.setWidth(view.mExoVideoView?.width.toString())
        model?.setHeight(view.mExoVideoView?.height.toString())
        DQDAds.trackShow(model)
        view.mExoVideoView?.start()
        view.mPlaceHolder?.visibility=View.GONE
    }

    override fun onCompletion() {
        Logger2.log("StreamAdView","onCompletion:")
    }

    override fun onError(errorCode: Int) {
        Logger2.log("StreamAdView","errorCode:$errorCode")
    }

    override fun onInfo(infoCode: Int) {
        Logger2.log("StreamAdView","infoCode:$infoCode")
    }
}
