/*
 * Plays a fullscreen ad video passed in through the intent, then opens the ad's target and closes
 * when the video completes, is clicked or is skipped. initView reads the ad model, attaches the
 * listener and sets up the video view, and the listener callbacks then drive navigation.
 * Completion and click post a self-cancelling runnable to the handler, while skip cancels it and
 * navigates directly, so all three paths end in startActivityByScheme. That method starts the
 * target, reports the click and finishes only when an intent can be built; otherwise the screen
 * stays open.
 */
package com.ralvador.news

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.ads.sdk.ui.AdsVideoFullscreenTwoLevelView
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import listener.TwoLevelVideoListener

@NBSInstrumented
class TwoLevelVideoActivity : BaseDqdActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, so posted runnables run on that thread.
     */
    private var mHandler: Handler = Handler()
    var mAdModel: AdsModel? = null
    private var mAdsRequestModel: AdsRequestModel? = null
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click pass the
     * one-second check.
     */
    var mLastClickTime: Long = 0

    /**
     * Built on the first call and cached after that, so tab_id is read only once; initView calls
     * it after mAdModel has been set from the intent.
     */
    private fun getAdsRequestModel(): AdsRequestModel? {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = AdsRequestModel("tab", "2", mAdModel?.ad_source?.tab_id)
        }
        return mAdsRequestModel
    }

    private val mTwoLevelVideoListener: TwoLevelVideoListener = object: TwoLevelVideoListener {
        override fun onVideoComplete() {
            Logger2.instance.log(TAG, "onVideoCompletion--")
            // Posting defers navigation until after this callback returns instead of running it
            // inside the listener call.
            mHandler.post(mTwoLevelRunnable)
        }

        override fun onVideoSkip() {
            // Cancels a runnable already queued by completion or click, so a skip does not lead to
            // a second navigation.
            mHandler?.removeCallbacks(mTwoLevelRunnable)
            startActivityByScheme()
        }

        override fun onVideoClick(view: View?) {
            // Ignore repeated clicks within one second.
            if ((System.currentTimeMillis() - mLastClickTime < 1000)) {
                return
            }
            mLastClickTime = System.currentTimeMillis()
            Logger2.instance.log(TAG, "onVideoTwoLevelClick--")
            mHandler.post(mTwoLevelRunnable)
        }

        override fun onClose() {
            // Closing finishes the screen without opening the target or reporting a click.
            finish()
            Logger2.instance.log(TAG, "-onClose-")
        }
    }

    private val mTwoLevelRunnable: Runnable = object: Runnable {
        @Transient
        @JvmField
        var nbsHandler = NBSRunnableInspect()

        override fun run() {
            NBSRunnableInstrumentation.preRunMethod(this)
           // Removing any other queued copy of itself means that when completion and click both
           // posted it, the target is opened once.
           mHandler?.removeCallbacks(this)
            startActivityByScheme()
            NBSRunnableInstrumentation.sufRunMethod(this)
        }
    }

    private fun initView() {
        // Null when the extra is missing; then the let block is skipped, and the video view has
        // the listener but setupView is never called.
        mAdModel = intent.getParcelableExtra("adsModel")
        findViewById<AdsVideoFullscreenTwoLevelView>(R.id.mAdsVideoView)?.setOnTwoLevelVideoListener(mTwoLevelVideoListener)
        mAdModel?.let {
            if (StringUtils.instance.isNotEmpty(it.ad_source?.cover?.getOrNull(0)?.pic)) {
                findViewById<UnifyImageView>(R.id.iv_background).setImageURI(it.ad_source?.cover?.getOrNull(0)?.pic)
            }
            // An empty or null link makes the video loop; a non-empty link makes it play once.
            if (StringUtils.instance.isEmpty(mAdModel?.ad_source?.android_link)) {
                findViewById<AdsVideoFullscreenTwoLevelView>(R.id.mAdsVideoView).setLooping(true)
            } else {
                findViewById<AdsVideoFullscreenTwoLevelView>(R.id.mAdsVideoView).setLooping(false)
            }

            findViewById<AdsVideoFullscreenTwoLevelView>(R.id.mAdsVideoView)?.setupView(mAdModel, getAdsRequestModel())
        }
    }

    private fun startActivityByScheme() {
        // When createIntent returns null, nothing is started, reported or finished, and the
        // activity stays open.
        DQDAds.createIntent(this, mAdModel?.ad_source?.android_link, mAdModel)?.let {
            startActivity(it)
            DQDAds.reportAdClicked(mAdModel)
            this@TwoLevelVideoActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(TwoLevelVideoActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_two_level_video)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        // The video view is released when the activity is destroyed; the ?. call skips this if the
        // view is not found.
        super.onDestroy()
        findViewById<AdsVideoFullscreenTwoLevelView>(R.id.mAdsVideoView)?.release()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * As in the other lifecycle overrides, super is bracketed by begin and end hooks keyed by this
     * class name.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TwoLevelVideoActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TwoLevelVideoActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TwoLevelVideoActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TwoLevelVideoActivity::class.java.getName())
        super.onStop()
    }

}
