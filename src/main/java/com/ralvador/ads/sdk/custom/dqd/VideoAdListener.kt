/*
 * Callbacks for video ad playback events; NativeAdEx hands this listener to DqdADVideoView when
 * the view is set up.
 */
package com.ralvador.ads.sdk.custom.dqd

interface VideoAdListener {
    fun onVideoLoad()
    fun onVideoError(code: Int, msg: String)
    fun onVideoAdStartPlay()
    fun onVideoAdPaused()
    fun onVideoAdContinuePlay()
    fun onProgressUpdate()
    fun onVideoAdComplete()
}
