/*
 * Video player view built on JZVideoPlayerStandard that starts playing muted as soon as it is set
 * up. Its start button, loading spinner, title and progress bars are kept hidden across the base
 * class's state changes. Prepared, automatic-completion and click events go to an optional
 * AdsPlayerListener, and some other state changes are only logged. Every forwarding call checks
 * for a listener first, so setOnAdsPlayerListener may be called before or after playback starts.
 */
package com.ralvador.race

import adsplayer.AdsPlayerListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alvoro.core.Logger2
import com.renrebex.video.JZVideoPlayerStandard
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class RaceVideoView : JZVideoPlayerStandard {
    /**
     * Null until set. Each forwarding callback skips the call while it is null.
     */
    private var mOnAdsPlayerListener: AdsPlayerListener? = null

    fun setOnAdsPlayerListener(onAdsPlayerListener: AdsPlayerListener?) {
        mOnAdsPlayerListener = onAdsPlayerListener
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only automatic completion reaches the listener's onCompleted, while onCompletion below just
     * logs.
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        Logger2.instance.log("TAG", "WL======> onAutoCompletion");
        if (null != mOnAdsPlayerListener) {
            mOnAdsPlayerListener!!.onCompleted()
        }
    }

    override fun onCompletion() {
        super.onCompletion()

        Logger2.instance.log("TAG", "WL======> onCompletion");

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onStatePreparing() {
        super.onStatePreparing()

        Logger2.instance.log("TAG", "WL======> onStatePreparing");
    }

    override fun onStatePlaying() {
        super.onStatePlaying()
        Logger2.instance.log("TAG", "WL======> onStatePlaying");
    }

    /**
     * Forwarded after the base class has handled the prepared state.
     */
    override fun onStatePrepared() {
        super.onStatePrepared()

        if (null != mOnAdsPlayerListener) {
            mOnAdsPlayerListener!!.onStatePrepared()
        }
    }

    /**
     * Muting and starting come right after the base setUp, so setting a URL begins silent playback
     * at once with no tap.
     */
    override fun setUp(url: String?, screen: Int, vararg objects: Any?) {
        super.setUp(url, screen, *objects)
        setMute(true)
        startVideo()
    }

    /**
     * The base changes run first, then the spinner and start button are hidden, so these two stay
     * hidden whatever visibility values the base passes.
     */
    override fun setAllControlsVisiblity(
            topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int,
            thumbImg: Int, bottomPro: Int,
    ) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro)

        if (null != loadingProgressBar) {
            loadingProgressBar.setVisibility(View.GONE)
        }

        if (null != startButton) {
            startButton.setVisibility(View.GONE)
        }

        Logger2.instance.log("TAG", "WL======> setAllControlsVisiblity" + loadingPro);
    }

    /**
     * Does not call the base implementation. It only hides the start button, bottom bar, title and
     * both progress bars, each guarded against a null view.
     */
    override fun updateStartImage() {
        Logger2.instance.log("TAG", "WL======> onAutoCompletion");

        if (startButton != null) {
            startButton.setVisibility(View.GONE)
        }
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE)
        }
        if (titleTextView != null) {
            titleTextView.setVisibility(View.GONE)
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(View.GONE)
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * Hides the spinner and start button again after the base sets up its loading state while
     * switching URLs.
     */
    override fun onStatePreparingChangingUrl(urlMapIndex: Int, seekToInAdvance: Int) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance)

        if (null != loadingProgressBar) {
            loadingProgressBar.setVisibility(View.GONE)
        }

        if (null != startButton) {
            startButton.setVisibility(View.GONE)
        }

        Logger2.instance.log("TAG", "WL======> onStatePreparingChangingUrl");
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The listener call sits between the instrumentation enter and exit calls, and click
        // tracking runs last.
        NBSActionInstrumentation.onClickEventEnter(v)
        if (null != mOnAdsPlayerListener) {
            mOnAdsPlayerListener!!.onVideoSplashClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
