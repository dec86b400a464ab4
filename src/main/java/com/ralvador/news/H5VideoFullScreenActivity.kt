/*
 * Plays one video in a landscape, immersive full-screen view through the shared VideoPlayerManager
 * player. onCreate reads the "video_src" and "cover_url" extras into a DataSource and binds it. It
 * then sets the player options, attaches the player to listPlayContainer and shows a loading
 * dialog, which the player event listener closes on event code -99015. Each lifecycle callback
 * drives the shared player: onResume resumes it and sets the data source again, and onPause pauses
 * it. onStart and onStop register and clear this activity as the full-screen listener, and onStop
 * also restores non-landscape options. Because the player is shared, any option left set here
 * carries over to the next screen that uses it.
 */
package com.ralvador.news

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.module.news.R
import com.ralvador.news.fullscreen.ShowVideoFragment
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.videolib.play.PlayerFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.core.AppContextHolder
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.RenderLayoutOption
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ss.ttvideoengine.TTVideoEngine
import java.util.HashMap

@NBSInstrumented
@Route(path = "/h5/video/fullscreen")
class H5VideoFullScreenActivity : BaseFragmentActivity(), ShowVideoFragment.FullScreenListener, View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * The view the shared player is attached to in onCreate.
     */
    private var mPlayerContainer: FrameLayout? = null
    private var videoUrl: String? = null
    private var coverUrl: String? = null
    var mBack: ImageView? = null
    /**
     * Kept so that onResume can give the same source back to the shared player each time the
     * activity returns.
     */
    private var dataSource: DataSource? = null
    /**
     * Created on first use and reused, so repeated calls never stack dialogs.
     */
    private var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(H5VideoFullScreenActivity::class.java.name)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_h5_video_fullscreen)
        mPlayerContainer = findViewById(R.id.listPlayContainer)
        mBack = findViewById(R.id.back)
        mBack?.setOnClickListener(this)
        // The dialog stays up until the player reports event -99015. If that event never arrives,
        // only finishing the activity removes the dialog.
        showLoadingDialog()
        // Without an intent both URLs stay null, and the DataSource is then built with a null URL.
        if (intent != null) {
            videoUrl = intent.getStringExtra("video_src")
            coverUrl = intent.getStringExtra("cover_url")
        }
        dataSource = DataSource(videoUrl)
        val extraData = HashMap<String, String>()
        // The cover entry is added only when the URL is non-empty, but the extras map is always
        // replaced, so any extras the source had before are dropped.
        if (!TextUtils.isEmpty(coverUrl)) {
            extraData["data_source_video_cover"] = coverUrl!!
        }
        dataSource?.extras = extraData
        dataSource?.userAgent = AppUtils.getUserAgent(AppContextHolder.getContext())
        val playerManager = VideoPlayerManager
        playerManager.bindDataSource(dataSource)
        // Needs the content view already set, because it reads the first child of
        // android.R.id.content, so it must come after setContentView.
        applyFullScreen(this)
        playerManager.player.setOption("screen_switch_enable", true)
        playerManager.player.setOption("controller_top_enable", false)
        playerManager.player.setOption("isLandscape", true)
        // Creates a new player implementation for the shared player's current type before the
        // container is attached.
        playerManager.player.setPlayer(PlayerFactory.instance().createPlayer(applicationContext, playerManager.player.getPlayerType()))
        playerManager.player.aspectRatio = AspectRatio.AspectRatio_FILL_HEIGHT
        playerManager.player.renderLayoutOption = RenderLayoutOption()
        playerManager.player.attachContainer(mPlayerContainer, true)
        hideSystemUI()
        // Added here and removed only in onDestroy, so each instance registers exactly once.
        playerManager.player.addEventListener(onPlayerEventListener)
        // Side triggers and swipe-back are turned off so that gestures cannot leave the
        // full-screen player by accident.
        setLeftEnable(false)
        setRightEnable(false)
        setSwipeBackEnable(false)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Hides the status and navigation bars using the fullscreen window flag plus immersive system
     * UI flags. From API 28 it also lets the layout extend into the short-edge display cutout, so
     * the video can fill a notched screen.
     */
    private fun hideSystemUI() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)

        if (Build.VERSION.SDK_INT >= 28) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * Removes the listener so the shared player stops calling into this destroyed activity. It
     * also asks for portrait orientation as the activity closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        val playerManager = VideoPlayerManager
        playerManager.player.removeEventListener(onPlayerEventListener)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        val playerManager = VideoPlayerManager
        // Pausing here stops playback while the screen is hidden, and onResume picks it up again.
        playerManager.player.pause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(H5VideoFullScreenActivity::class.java.name)
        super.onResume()
        // Video engine state is resumed and app video state is reset before the shared player
        // resumes, then the saved data source is assigned again.
        TTVideoEngine.onResume()
        AppUtils.resetVideoState()
        val playerManager = VideoPlayerManager
        playerManager.player.resume()
        playerManager.player.dataSource = dataSource
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(H5VideoFullScreenActivity::class.java.name)
        super.onStart()
        val playerManager = VideoPlayerManager
        // Registered on every start and cleared in onStop, so the player only calls this activity
        // while it is visible.
        playerManager.player.setFullScreenListener(this)
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(H5VideoFullScreenActivity::class.java.name)
        super.onStop()
        val playerManager = VideoPlayerManager
        // Turns landscape mode and the top controller off while leaving screen switching on, so
        // another screen that reuses the player starts from those values.
        playerManager.player.setOption("controller_top_enable", false)
        playerManager.player.setOption("isLandscape", false)
        playerManager.player.setOption("screen_switch_enable", true)
        playerManager.player.setFullScreenListener(null)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(H5VideoFullScreenActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun changeComment(isShowComment: Int) {

    }

    override fun onLeftTrigger(): Boolean {
        return true
    }

    override fun onRightTrigger(): Boolean {
        return true
    }

    override fun fullSlide(): Boolean {
        return false
    }

    /**
     * Only the back button is handled, and it closes the activity. The instrumentation calls
     * around it only record the click.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.back) {
            finish()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun showLoadingDialog() {
        if (dialog == null) {
            dialog = ProgressDialog(this)
        }
        dialog?.show()
    }

    /**
     * Dismissing is skipped once the activity is finishing, and a dialog that was never created is
     * ignored through the null-safe call.
     */
    private fun dismissLoadingDialog() {
        if (!isFinishing) {
            dialog?.dismiss()
        }
    }

    /**
     * Reacts only to event -99015, which closes the loading dialog, and ignores every other player
     * event.
     */
    private val onPlayerEventListener = object : OnPlayerEventListener {
        override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
            when (eventCode) {
                -99015 -> dismissLoadingDialog()
            }
        }
    }

    companion object {
        /**
         * Makes the status bar translucent and stops the root layout from fitting system windows,
         * so content can draw under the status bar. It requires a content view with at least one
         * child, or the cast of getChildAt(0) fails.
         */
        fun applyFullScreen(activity: Activity) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val rootView = contentView.getChildAt(0) as ViewGroup
            ViewCompat.setFitsSystemWindows(rootView, false)
            rootView.clipToPadding = true
        }
    }

    override fun supportSlideBack(): Boolean {
        return false
    }
}
