/*
 * Shows the player held by VideoPlayerManager in landscape full screen by re-pointing that
 * existing player at this activity instead of creating a new one. onCreate reads the live detail
 * model from the intent, fills the title and sets the player's options, receiver groups and render
 * view to this layout's video container. onResume and onPause pass lifecycle events to
 * TTVideoEngine and the player. onBackPressed reverses the landscape options and requests portrait
 * before finishing. A tap handler toggles a bottom bar that hides itself after three seconds.
 */
package com.ralvador.match

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.match.databinding.LotteryVideoFullLayoutBinding
import com.ralvador.match.model.LotteryLiveDetailModel
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.util.AppUtils
import com.ralvador.videolib.play.PlayerEventListener
import com.ralvador.videolib.play.PlayerFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.github.mzule.activityrouter.annotation.Module
import com.kk.taurus.playerbase.render.AspectRatio
import com.ss.ttvideoengine.TTVideoEngine
import router.SchemeRouter

@Module("Match")
@Route(path = "/match/fullscreen")
open class VideoFullScreenActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Set in onCreate; the later non-null assertions depend on setContentView having run first.
     */
    private var mDataBinding: LotteryVideoFullLayoutBinding? = null
    /**
     * Stays null when the intent lacks the extra, in which case setupView leaves the title and its
     * click handler unset.
     */
    private var mDetailModel: LotteryLiveDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.lottery_video_full_layout)
        // Must run after setContentView, because it reads the first child of the content frame,
        // which exists only once the layout is inflated.
        setFullScreenWithStatusBar();
        intent?.also {
            mDetailModel = it.getParcelableExtra("live_detail_model")
        }
        setupView()
        mDataBinding!!.apply {
            playIcon?.setOnClickListener(this@VideoFullScreenActivity)
            topLayout?.setOnClickListener(this@VideoFullScreenActivity)
            coverImage?.setOnClickListener(this@VideoFullScreenActivity)
        }
        // These options are set for the landscape screen; onBackPressed sets the opposite values
        // before leaving.
        VideoPlayerManager.currentPlayer()?.setOption("screen_switch_enable",false)
        VideoPlayerManager.currentPlayer()?.setOption("controller_top_enable",true)
        VideoPlayerManager.currentPlayer()?.setOption("isLandscape",true)
        // Both receiver groups are built from the current player's own dataStore.
        VideoPlayerManager.currentPlayer()?.setReceiverGroup(
                PlayerFactory.instance()
                        ?.createReceiverGroup(applicationContext, VideoPlayerManager.currentPlayer()?.dataStore))
        VideoPlayerManager.currentPlayer()?.setReceiverGroup(
                PlayerFactory.instance()
                        ?.createControllerReceiverGroup(applicationContext, VideoPlayerManager.currentPlayer()?.dataStore))
        VideoPlayerManager.currentPlayer()?.aspectRatio = AspectRatio.AspectRatio_FILL_HEIGHT
        VideoPlayerManager.currentPlayer()?.renderLayoutOption = com.kk.taurus.playerbase.render.RenderLayoutOption()
        VideoPlayerManager.currentPlayer()?.setRenderView(mDataBinding!!.videoContainer, true)
        hideSystemUI()
        VideoPlayerManager.currentPlayer()?.setOption("controller_top_enable",true)
        VideoPlayerManager.currentPlayer()?.setOption("isLandscape",true)
    }

    /**
     * Acts only when both the model and its expert are present.
     */
    private fun setupView() {
        mDetailModel?.also {
            if (mDetailModel?.expert != null) {
                mDataBinding!!.titleText.text = mDetailModel?.expert?.name
                mDataBinding!!.apply {
                    contentLayout.setOnClickListener {
                        // The intent is started only if some activity resolves it, so an unhandled
                        // scheme does nothing instead of throwing.
                        SchemeRouter.instance.createIntent(this@VideoFullScreenActivity, mDetailModel?.expert?.scheme)?.also {
                            if (it.resolveActivity(packageManager) != null) {
                                startActivity(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the status and navigation bars in immersive mode. On API 28 and later it also lets the
     * window use the short-edge display cutout area. The attributes are assigned back to the
     * window so the cutout change is applied.
     */
    protected fun hideSystemUI() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    override fun onPause() {
        super.onPause()
        TTVideoEngine.onPause()
        // A finished video is left alone rather than paused.
        if (VideoPlayerManager.currentPlayer()?.state == VideoPlayerManager.STATE_PLAYBACK_COMPLETE) {
            return
        }
        VideoPlayerManager.currentPlayer()?.pause()
    }

    /**
     * Posted by onClick to hide the bottom bar once its delay has passed.
     */
    private val cancelFloatRunnable = Runnable {
        mDataBinding!!.bottomLayout.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        TTVideoEngine.onResume()
        // The listener is registered again on every resume, so the player's back and screen-toggle
        // actions both go through onBackPressed and its option reset.
        VideoPlayerManager.currentPlayer()?.setPlayerEventListener(object : PlayerEventListener {
            override fun onToggleScreen() {
                onBackPressed()
            }

            override fun onBack() {
                onBackPressed()
            }
        })
        VideoPlayerManager.currentPlayer()?.also {
            // Only a player that is in a playback state is resumed, and the app's video state is
            // reset first.
            if (it.isInPlaybackState) {
                AppUtils.resetVideoState()
                VideoPlayerManager.currentPlayer()?.resume()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_back, R.id.full_screen_iv -> {
                onBackPressed()
            }
            R.id.live_float_touch_view -> {
                // Taps are ignored unless the top layout is showing.
                if (!(mDataBinding!!.topLayout.visibility == View.VISIBLE)) {
                    return
                }
                if (mDataBinding!!.bottomLayout.visibility == View.VISIBLE) {
                    mDataBinding!!.bottomLayout.visibility = View.GONE
                } else {
                    mDataBinding!!.apply {
                        // Any pending hide is removed before a new one is posted. For example, two
                        // taps one second apart would otherwise hide the bar two seconds after the
                        // second tap rather than three.
                        bottomLayout.removeCallbacks(cancelFloatRunnable)
                        bottomLayout.visibility = View.VISIBLE
                        bottomLayout.postDelayed(cancelFloatRunnable, 3000)
                    }
                }
            }
        }
    }

    /**
     * Restores the portrait-mode options on the shared player before the activity finishes, so the
     * screen that receives it gets its normal controls back.
     */
    override fun onBackPressed() {
        VideoPlayerManager.currentPlayer()?.setOption("controller_top_enable",false)
        VideoPlayerManager.currentPlayer()?.setOption("isLandscape",false)
        VideoPlayerManager.currentPlayer()?.setOption("screen_switch_enable",true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.onBackPressed()
    }

    protected fun setFullScreenWithStatusBar() {
        val content = findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup
        // The first child of the content frame is the root of the layout inflated in onCreate.
        val contentChild = content.getChildAt(0) as ViewGroup
        contentChild.fitsSystemWindows = false
        //contentChild的xml属性设为false后，系统不会再为contentChild加padding
        contentChild.clipToPadding = true
    }
}
