package com.ralvador.weview

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.kk.taurus.playerbase.entity.DataSource
import com.ralvador.news.model.H5VideoInfo
import com.ralvador.news.model.H5VideoModel
import com.ralvador.news.util.DensityUtils
import com.ralvador.videolib.base.CoverAssistView
import com.renvato.core.R

/**
 * Plays an article's video natively in a box laid over the web page at the place the page gives
 * (H5VideoModel, in dp), and moves the box along while the page scrolls.
 */
class WebViewVideoCover @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var mWebView: WebView? = null
    private val mVideoBox: FrameLayout
    private val mPlayer: CoverAssistView
    private var mTopMargin = 0
    private var mVerticalScreen = 0

    init {
        View.inflate(context, R.layout.webview_video_player_cover, this)
        mVideoBox = findViewById(R.id.videobox)
        mPlayer = findViewById(R.id.video_player)
        findViewById<View>(R.id.close_video).setOnClickListener {
            stop()
            visibility = View.GONE
        }
    }

    /** The page the box sits on; its scroll position places the box. */
    fun attachWebView(webView: WebView?) {
        mWebView = webView
    }

    private val scrollChangeListener = ScrolledWebView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
        if (scrollY >= 0) {
            val params = mVideoBox.layoutParams as LayoutParams
            // Overscroll (a negative old value) is not counted twice.
            mTopMargin -= scrollY - oldScrollY.coerceAtLeast(0)
            params.topMargin = mTopMargin
            mVideoBox.layoutParams = params
        }
    }

    fun getOnScrollChangeListener(): ScrolledWebView.OnScrollChangeListener = scrollChangeListener

    /**
     * Puts the box where the page's video is (size and offset in dp, offset from the page top) and
     * starts playing the source, with the image as its cover.
     */
    fun showVideoView(image: String?, src: String?, url: String?, title: String?,
                      model: H5VideoModel?, info: H5VideoInfo?, activity: Activity?) {
        val params = mVideoBox.layoutParams as LayoutParams
        if (model != null && model.width > 0 && model.height > 0) {
            params.width = DensityUtils.dip2px(context, model.width.toFloat())
            params.height = DensityUtils.dip2px(context, model.height.toFloat())
            params.leftMargin = DensityUtils.dip2px(context, model.offsetX.toFloat())
            mTopMargin = DensityUtils.dip2px(context, model.offsetY.toFloat()) - (mWebView?.scrollY ?: 0)
            params.topMargin = mTopMargin
            mVerticalScreen = model.vertical_screen
        }
        mVideoBox.layoutParams = params
        val dataSource = DataSource(src)
        dataSource.setExtra(hashMapOf("data_source_video_cover" to (image ?: "")))
        mPlayer.setDataSource(dataSource)
        mPlayer.play()
    }

    fun play(updateRender: Boolean) = mPlayer.play(updateRender)

    fun resume() = mPlayer.resume()

    fun pause() = mPlayer.pause()

    fun stop() = mPlayer.stop()

    /** Portrait for a vertical video, else landscape. */
    fun getVideoOrientation(): Int =
        if (mVerticalScreen == 1) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}
