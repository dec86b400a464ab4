/*
 * Plays video full screen in landscape, using the shared player held by VideoPlayerManager.
 * onCreate reads a NewsGsonModel from the "video_info" extra and shows its title briefly. It then
 * switches the player options to landscape, installs a newly created player of the current type,
 * attaches it to this screen's container, hides the system bars and turns off swipe gestures. The
 * lifecycle methods keep the shared player in step: onStart registers this activity as the UI
 * listener, and onResume and onPause resume and pause playback. onStop turns landscape off and
 * unregisters the listener, and onRestart turns landscape back on. onDestroy clears keep-screen-on
 * and requests portrait.
 */
package com.ralvador.news

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.module.news.R
import com.ralvador.news.fullscreen.ShowVideoFragment.FullScreenListener
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.videolib.play.PlayerFactory
import com.github.mzule.activityrouter.annotation.Module
import com.kk.taurus.playerbase.render.AspectRatio
import com.ss.ttvideoengine.TTVideoEngine

/**
 * The route path lets this screen be opened through ARouter by path rather than by class.
 */
@Route(path = "/new/tvideo/fullscreen")
@Module("news")
class TVideoFullScreenActivity : BaseFragmentActivity() , FullScreenListener , View.OnClickListener {

    private var mPlayerContainer: FrameLayout?=null

    var mBack: ImageView? = null

    var mTitle: TextView? = null

    /**
     * This stays null if the intent lacks "video_info", and then no title is shown.
     */
    private var model: NewsGsonModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_tvideo_fullscreen)
        mPlayerContainer = findViewById<FrameLayout>(R.id.listPlayContainer)
        mBack = findViewById<ImageView>(R.id.back)
        mTitle = findViewById<TextView>(R.id.title)
        mBack?.setOnClickListener(this)

        val intent = intent
        if (intent != null){
            model = intent.getParcelableExtra<NewsGsonModel>("video_info")
        }

        // The title stays visible for 5 * 1000 = 5000 ms and is then hidden.
        if (model?.title!=null){
            mTitle?.setText(model?.title)
            mTitle?.setVisibility(View.VISIBLE)
            mTitle?.postDelayed(Runnable {
                mTitle?.setVisibility(View.GONE)
            }, (5 * 1000).toLong())
        }
        // This must follow setContentView, because setupImmersive reads the first child of the
        // content view.
        setupImmersive(this)
        //全屏播放
        VideoPlayerManager.videoPlayer.setOption("screen_switch_enable",true)
        VideoPlayerManager.videoPlayer.setOption("controller_top_enable",false)
        VideoPlayerManager.videoPlayer.setOption("isLandscape", true)
        // Each creation of this activity replaces the shared object's player with a new one of the
        // same type.
        VideoPlayerManager.videoPlayer.setPlayer(PlayerFactory.get().createPlayer(applicationContext, VideoPlayerManager.videoPlayer.getPlayerType()))
        VideoPlayerManager.videoPlayer.aspectRatio = AspectRatio.AspectRatio_FILL_HEIGHT
        VideoPlayerManager.videoPlayer.renderLayoutOption = com.kk.taurus.playerbase.render.RenderLayoutOption()
        VideoPlayerManager.videoPlayer.attachContainer(mPlayerContainer, true)
        //隐藏系统UI
        hideSystemUI()
        //禁止侧滑返回
        setLeftEnable(false)
        setRightEnable(false)
        setSwipeBackEnable(false)
    }

    /**
     * Combines the window FLAG_FULLSCREEN with system UI flags. SYSTEM_UI_FLAG_IMMERSIVE keeps the
     * navigation bar hidden until the user swipes from an edge. On API 28 and above, the
     * short-edges cutout mode lets content draw into the display cutout area.
     */
    private fun hideSystemUI() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this@TVideoFullScreenActivity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = this@TVideoFullScreenActivity.window
                    .attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Assigning the attributes back is what makes the window apply the changed cutout
            // mode.
            this@TVideoFullScreenActivity.window.attributes = lp
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //退出窗口去掉
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Requests portrait as the full-screen screen closes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
    override fun onRestart() {
        super.onRestart()
        // onStop set isLandscape to false, so returning to this screen has to switch it back on.
        VideoPlayerManager.videoPlayer.setOption("isLandscape", true)
    }

    override fun onStart() {
        super.onStart()
        VideoPlayerManager.videoPlayer.setPlayUIChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        TTVideoEngine.onResume()
        AppUtils.resetVideoState()
        VideoPlayerManager.videoPlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        VideoPlayerManager.videoPlayer.pause()
    }

    override fun onStop() {
        super.onStop()
        //退出全屏
        VideoPlayerManager.videoPlayer.setOption("controller_top_enable",false)
        VideoPlayerManager.videoPlayer.setOption("isLandscape", false)
        VideoPlayerManager.videoPlayer.setOption("screen_switch_enable",true)
        VideoPlayerManager.videoPlayer.setPlayUIChangeListener(null)
    }

    override fun changeComment(isShowComment: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.back->{
                finish()
            }
        }
    }

    override fun onLeftTrigger(): Boolean {
        return true
    }

    override fun onRightTrigger(): Boolean {
        return true
    }


    companion object {

        /**
         * Makes the status bar translucent and sets fitsSystemWindows on the layout root to false,
         * so the layout is not padded for the status bar and extends beneath it. The casts throw
         * if the content view has no child or its first child is not a ViewGroup.
         */
        fun setupImmersive(activity: Activity) {
            // 透明状态栏
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val content = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val linearLayoutRoot = content.getChildAt(0) as ViewGroup
            ViewCompat.setFitsSystemWindows(linearLayoutRoot, false)
            linearLayoutRoot.clipToPadding = true
        }
    }

    /**
     * Slide-back is also refused through these overrides, alongside the setSwipeBackEnable(false)
     * call in onCreate.
     */
    override fun supportSlideBack(): Boolean = false

    override fun fullSlide(): Boolean = false
}
