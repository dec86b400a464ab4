/*
 * Overlays a video container on a WebView page and keeps it lined up with the page as it scrolls.
 * Drag and fling gestures caught by the parent scroll layout are passed on to the attached WebView
 * as scrollBy and flingScroll calls. The listener returned by getOnScrollChangeListener turns page
 * scroll changes into top-margin shifts of the container. showVideoView places the container from
 * page coordinates and fits the player size to the video's aspect ratio. attachWebView must run
 * before any gesture or scroll change, because every handler dereferences mWebView with !!.
 */
package com.ralvador.weview

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvador.news.model.H5VideoInfo
import com.ralvador.news.model.H5VideoModel
import com.ralvador.news.AppPage
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.AdsContainerView
import com.ralvador.core.AppContextHolder
import com.alvoro.core.Logger2
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.RenderLayoutOption
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.HashMap

@NBSInstrumented
class WebViewAdsView : CustomScrollFrameLayout, View.OnClickListener {

    private var mAdsContainer: FrameLayout? = null
    private var mWebView: WebView? = null
    private var mAdsContainerView : AdsContainerView? = null
    private var mIsScrollOut = false
    private var mIsScrollOutPlaying = false
    private var isLandscape = false
    /**
     * Last portrait scroll offset that was not negative; showVideoView subtracts it to turn a page
     * offset into a view offset.
     */
    private var mScrollY = 0
    /**
     * Running top margin in pixels, written both by showVideoView and by each scroll change.
     */
    private var mTopMargin = 0
    private var onScrollChangeListener: ScrolledWebView.OnScrollChangeListener? = null

    companion object {
        private val TAG = WebViewAdsView::class.java.simpleName
    }

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        // With a non-null root, View.inflate attaches the layout and returns the root, so
        // mAdsContainer is this view itself. Its layout params therefore come from its parent, and
        // the casts to FrameLayout.LayoutParams below need that parent to be a FrameLayout.
        mAdsContainer = View.inflate(context, R.layout.webview_ads_view, this) as FrameLayout
        setOnScrollListener(object : OnScrollListener {
            override fun onScroll(distanceX: Float, distanceY: Float) {
                Logger2.log(TAG, "[onScroll] distanceY = $distanceY (mWebView.getScrollY()+distanceY) = " + (mWebView!!.scrollY + distanceY))
                // Measuring with UNSPECIFIED lets measuredHeight serve as the content height in
                // the bounds check below.
                mWebView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                Logger2.log(TAG, "[onScroll] contentHeight = " + mWebView!!.measuredHeight)
                // A scroll is passed on only when the target stays inside [0, measuredHeight -
                // height]. For example, with scrollY 100, distanceY 30, measuredHeight 2000 and
                // height 800, the target 130 is within 1200, so scrollBy runs.
                if (mWebView!!.scrollY + distanceY < 0) {//滑到头
                    Logger2.log(TAG, " (mWebView.getScrollY()+distanceY)<0 = " + (mWebView!!.scrollY + distanceY))
                }
                else if (mWebView!!.scrollY + distanceY > mWebView!!.measuredHeight - mWebView!!.height) {//滑到底
                    Logger2.log(TAG, "[onScroll] (mWebView.getScrollY()+distanceY) > mWebView.getContentHeight() * mWebView.getScaleY()-mWebView.getHeight() = " + (mWebView!!.contentHeight * mWebView!!.scaleY - mWebView!!.height))
                } else {
                    if (mWebView!!.canScrollVertically(distanceY.toInt())) {
                        mWebView!!.scrollBy(distanceX.toInt(), distanceY.toInt())
                    }

                }
            }

            override fun onFlingEnd() {

            }

            override fun onFling(isFlingUp: Boolean, vx: Float, vy: Float) {
                Logger2.log(TAG, "[onFling] isFlingUp = " + isFlingUp + " vx = " + vx + " vy = " + vy)
                // Both velocities are converted from px to dp, and the y velocity is negated
                // before it is handed to the WebView.
                mWebView!!.flingScroll(DensityUtils.px2dp(context, vx.toInt()), DensityUtils.px2dp(context, -vy.toInt()))
            }
        })
        mAdsContainerView = findViewById(R.id.video_player)
        findViewById<ImageView>(R.id.close_video).setOnClickListener(this)
        onScrollChangeListener = ScrolledWebView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            Logger2.log(TAG, "[onScrollChange] scrollX = " + scrollX + " scrollY = " + scrollY + " oldScrollX = " + oldScrollX + " oldScrollY = " + oldScrollY
                    + " mWebView.getScrollY() = " + mWebView!!.scrollY + " contentHeight = " + mWebView!!.contentHeight
                    + " mWebView.getHeight() = " + mWebView!!.height + "mWebView.getScaleY() = " + mWebView!!.scaleY + " getHeight() = " + height + " getWidth() = " + width + " isLandscape = " + isLandscape)
            // Negative offsets from overscroll leave the container where it is.
            if (scrollY < 0) return@OnScrollChangeListener
            // While the view is wider than tall, it only records landscape and moves nothing. The
            // first portrait event after that is also skipped to clear the flag, so the jump in
            // offset across a rotation never shifts the container.
            if (width > height) {
                // 横屏
                isLandscape = true
                return@OnScrollChangeListener
            }
            if (isLandscape) {
                isLandscape = false
                return@OnScrollChangeListener
            }
            mAdsContainer ?: return@OnScrollChangeListener

            mScrollY = scrollY
            val params = mAdsContainer!!.layoutParams as FrameLayout.LayoutParams
            // Moves the margin opposite to the scroll delta, and a negative old offset counts as
            // 0. Example: margin 300, old 100, new 150 gives 250.
            mTopMargin -= scrollY - Math.max(oldScrollY, 0)
            params.topMargin = mTopMargin
            mAdsContainer!!.layoutParams = params
            // Hysteresis: the container counts as scrolled out once its top reaches the view
            // height. It counts as back in only when the top is within half its height of that
            // edge. With height 1000 and params.height 400, it goes out at 1000 or more and comes
            // back at 800 or less.
            if (!mIsScrollOut && params.topMargin >= height) {
                mIsScrollOut = true
            } else if (mIsScrollOut && params.topMargin <= height - params.height / 2) {
                mIsScrollOut = false
            }
        }
    }

    fun attachWebView(webView: WebView?) {
        this.mWebView = webView

    }

    fun getOnScrollChangeListener(): ScrolledWebView.OnScrollChangeListener? {
        return onScrollChangeListener
    }

    override fun onClick(v: View) {
        if (v.id == R.id.close_video) {
            // The close button hides this whole view.
            visibility = View.GONE
        }
    }

    fun showVideoView(stream: String?, model: H5VideoModel, info: H5VideoInfo?, iAppPage: AppPage?) {
        Logger2.log(TAG, "showVideoView before height = " + model.height + " width = " + model.width
                + " leftMargin = " + model.offsetX + " topMargin = " + model.offsetY)

        mIsScrollOut = false
        mIsScrollOutPlaying = false
        val params = mAdsContainer!!.layoutParams as FrameLayout.LayoutParams

        // dp2px means these hold pixels despite their names.
        var dpWidth = DensityUtils.dp2px(context, model.width.toInt())
        var dpHeight = DensityUtils.dp2px(context, model.height.toInt())

        params.height = dpHeight
        // Example: offsetY 200 dp at density 2 gives 400 px; with mScrollY 150 the margin becomes
        // 250.
        mTopMargin = DensityUtils.dp2px(context, model.offsetY.toInt()) - mScrollY
        params.topMargin = mTopMargin
        mAdsContainer!!.layoutParams = params
        mAdsContainer!!.setBackgroundColor(Color.BLACK)

        Logger2.log(TAG, "showVideoView after height = " + params.height + " width = " + params.width
                + " leftMargin = " + params.leftMargin + " topMargin = " + params.topMargin)

        var thumb: String? = null
        var ttVid: String? = null
        var ttToken: String? = null
        var vw = 0
        var vh = 0
        info?.apply {
            thumb = this.thumb
            ttVid = this.tt_vid
            ttToken = this.tt_token
            vw = this.width.toInt()
            vh = this.height.toInt()
            // the token itself is not written to the log
            Logger2.log(TAG, "showVideoView video_info thumb = " + thumb + "ttVid = " + ttVid + " ttToken = " + (if (ttToken == null) null else "<hidden>") + " vw = " + vw + " vh = " + vh)
        }
        val option = RenderLayoutOption()
        // Fits the video's aspect ratio within the box, and zero dimensions keep the box. For
        // 1280x720, w is about 1.78 and a width of 720 gives height 405; for 720x1280, w is 0.5625
        // and a height of 800 gives width 450.
        if (vw != 0 && vh != 0) {
            var w = vw * 1f / vh
            if (w > 1) { // 横屏视频，优先计算宽度
                dpHeight = (dpWidth / w).toInt()
            } else { // 竖屏视频，优先计算高度
                dpWidth = (w * dpHeight).toInt()
            }
        }
        option.setMaxWidth(dpWidth)
        option.setMaxHeight(dpHeight)
        val dataSource = DataSource(stream)
        // Sizes, ids and the page name always go in, even when null or empty; the cover goes in
        // only when thumb is non-empty.
        val extras = HashMap<String, String?>()
        extras.put("data_source_video_width", "" + dpWidth)
        extras.put("data_source_video_height", "" + dpHeight)
        extras.put("data_source_tt_vid", ttVid)
        extras.put("data_source_tt_token", ttToken)
        extras.put("page", iAppPage?.pageSpecificName ?: "")
        if (!TextUtils.isEmpty(thumb)) {
            extras.put("data_source_video_cover", thumb)
        }
        dataSource.setExtra(extras)
        // The user agent comes from the application context, not from this view's context.
        dataSource.setUserAgent(AppUtils.getUserAgent(AppContextHolder.getContext()))
    }

}
