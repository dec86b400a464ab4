/*
 * Places a video box over a WebView page and keeps the two in step while the user scrolls. Scroll
 * and fling gestures that reach this container are passed on to the attached WebView.
 * onScrollChangeListener then shifts the box's top margin by each scroll delta, so the box follows
 * its spot in the page. showVideoView sizes and places the box from page coordinates, fits it to
 * the video's aspect ratio, and hands a parsed ad record to the player view. attachWebView must
 * run before any scroll reaches the container, and showVideoView depends on the mScrollY recorded
 * by earlier scroll callbacks.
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
import android.widget.RelativeLayout
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.AppPage
import com.ralvador.news.model.H5VideoInfo
import com.ralvador.news.model.H5VideoModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.AdsContainerView
import com.ralvador.core.AppContextHolder
import com.alvoro.core.Logger2
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.render.RenderLayoutOption
import json.GsonProvider

/**
 * Serves both as the gesture surface in front of the page and as the parent of the video box,
 * which it moves by changing the box's FrameLayout top margin.
 */
class WebViewAdsContainer : CustomScrollFrameLayout,
    View.OnClickListener{



    /**
     * With no primary constructor, the property initializers below run after the super call and
     * before each constructor body. So init() sees initialized fields, and the views it looks up
     * are not reset to null afterwards.
     */
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init()
    }
    private var mWebView: WebView?= null
    /**
     * Player view found in the inflated layout; showVideoView hands it the parsed ad model.
     */
    private var mVideoView: AdsContainerView?= null
    /**
     * Box holding the player; its topMargin is what scrolling and showVideoView change.
     */
    private var mVideoViewBox: RelativeLayout?= null

    /**
     * Running top margin of the box in px, relative to this container. It can go negative once the
     * box has scrolled above the top edge.
     */
    private var mTopMargin = 0
    /**
     * Last non-negative page scrollY seen in portrait; showVideoView subtracts it to turn a page
     * offset into an on-screen margin.
     */
    private var mScrollY = 0
    /**
     * True while the box's top edge is at or below this container's bottom; see the hysteresis in
     * onScrollChange.
     */
    private var mIsScrollOut = false
    private var mIsScrollOutPlaying = false
    private fun init(){
        // Inflates with this as the root, so the layout's children sit directly in this container.
        // The lookups below need the ids videobox, video_player and close_video in that layout.
        View.inflate(context, R.layout.webview_video_cover, this)
        mVideoViewBox = findViewById(R.id.videobox)

        setOnScrollListener(object : CustomScrollFrameLayout.OnScrollListener{
            override fun onScroll(dx: Float, dy: Float) {
                Logger2.log(
                    TAG, "[onScroll] distanceY = $dy & (mWebView.getScrollY()+distanceY) = " + (mWebView!!.getScrollY() + dy)
                )
                // Measuring with 0, 0 passes MeasureSpec.UNSPECIFIED, so measuredHeight becomes
                // the page's unconstrained height, which is used as the scroll limit below.
                mWebView!!.measure(0, 0)

                Logger2.log(
                    TAG, "[onScroll] contentHeight = " + mWebView!!.measuredHeight
                )
                // The move is dropped, not clamped, if it would leave the range 0 to
                // measuredHeight minus height. For example, with measuredHeight 3000, height 1000,
                // scrollY 1990 and dy 20, the target is 2010, which is more than 2000, so nothing
                // scrolls.
                if (mWebView!!.getScrollY() + dy < 0) {
                    Logger2.log(
                        TAG, "[onScroll] (mWebView.getScrollY()+distanceY)<0 = " + (mWebView!!.getScrollY() + dy)
                    )
                    return
                } else if ((mWebView!!.getScrollY() + dy) > (mWebView!!.getMeasuredHeight() - mWebView!!.getHeight())) {
                    Logger2.log(
                        TAG, "[onScroll] (mWebView.getScrollY()+distanceY) > mWebView.getContentHeight() * mWebView.getScaleY()-mWebView.getHeight() = " + (mWebView!!.getContentHeight() * mWebView!!.getScaleY() - mWebView!!.getHeight())
                    )
                    return
                }
                // dx and dy are truncated to Int, so a move of 0.6 px scrolls by 0 px.
                if (mWebView!!.canScrollVertically(dy.toInt())) {
                    mWebView!!.scrollBy(dx.toInt(), dy.toInt())
                }
            }

            override fun onFling(isFlingUp: Boolean, vx: Float, vy: Float) {
                Logger2.log(TAG, "[onFling] isFlingUp = $isFlingUp vx = $vx vy = $vy")
                // Velocities are converted from px to dip before the WebView flings, and the
                // vertical one is negated first.
                mWebView!!.flingScroll(
                    DensityUtils.px2dip(context, vx.toInt()),
                    DensityUtils.px2dip(context, -vy.toInt())
                )
            }

            override fun onScrollEnd() {
            }
        })
        mVideoView = findViewById(R.id.video_player)
        val closeVideo = findViewById<ImageView>(R.id.close_video)
        closeVideo.setOnClickListener(this)
    }

    /**
     * Set from this container's own width versus height inside onScrollChange, not from the device
     * configuration.
     */
    private var isLandscape = false // 手机是否在横屏状态

    /**
     * Any scroll, fling or onScrollChange callback dereferences mWebView with !!, so it throws a
     * NullPointerException if this was never called or was given null.
     */
    fun attachWebView(webView: WebView?){
            mWebView = webView
    }


    override fun onClick(v: View) {
        // Hides the whole container, video box included; no line in this class makes it visible
        // again.
        if (v.id == R.id.close_video) {
            setVisibility(View.GONE)
        }
    }

    // Moves the video box along with the web page while it scrolls
    var onScrollChangeListener: ScrolledWebView.OnScrollChangeListener? = object : ScrolledWebView.OnScrollChangeListener {
        // Negative scrollY is ignored. A callback arriving while the container is wider than it is
        // tall only sets isLandscape. The first portrait callback after that only clears the flag,
        // so neither of these moves the box or updates mScrollY.
        override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int,oldScrollX: Int, oldScrollY: Int) {
            Logger2.log(
                TAG,
                "[onScrollChange] scrollX = " + scrollX + " scrollY = " + scrollY + " oldScrollX = " + oldScrollX + " oldScrollY = "
                        + oldScrollY + " mWebView.getScrollY() = " + mWebView!!.getScrollY() + " contentHeight = " + mWebView!!.getContentHeight()
                        + " mWebView.getHeight() = " + mWebView!!.getHeight() +
                        "mWebView.getScaleY() = " + mWebView!!.getScaleY() + " getHeight() = " + getHeight() + " getWidth() = " + getWidth() + " isLandscape = " + isLandscape)
            if (scrollY < 0) {
                return
            }

            if (getWidth() > getHeight()) {
                isLandscape = true
                return
            } else if (isLandscape) {
                isLandscape = false
                return
            }

            if (mVideoViewBox == null) {
                return
            }

            mScrollY = scrollY
            val params = mVideoViewBox!!.getLayoutParams() as FrameLayout.LayoutParams
            // A negative oldScrollY counts as 0. For example, with mTopMargin 500, oldScrollY 100
            // and scrollY 160, the margin becomes 440, which moves the box up by the distance the
            // page scrolled.
            mTopMargin -= (scrollY - oldScrollY.coerceAtLeast(0))
            params.topMargin = mTopMargin
            mVideoViewBox!!.setLayoutParams(params)
            // Hysteresis. The box counts as scrolled out once its top edge reaches the bottom, and
            // back in only when half its height is visible again. With a container height of 1000
            // and a box height of 400, it goes out at 1000 or more and comes back in at 800 or
            // less.
            if (!mIsScrollOut && params.topMargin >= getHeight()) {
                mIsScrollOut = true
                return
            } else if (mIsScrollOut && params.topMargin <= getHeight() - params.height / 2) {
                mIsScrollOut = false

                return
            }
        }
    }
        /**
         * Only this class can replace the listener; other code can read it but not reassign it.
         */
        private set
    /**
     * 从H5拿中的视频信息生成video视图
     */

    fun showVideoView(stream: String?, model: H5VideoModel, info: H5VideoInfo?, iAppPage: AppPage?) {
        Logger2.log(
            TAG,
            "[showVideoView] before height = " + model.height + " width = " + model.width + " leftMargin = " + model.offsetX + " topMargin = " + model.offsetY
        )
        // Each call starts with the box marked as scrolled out and resets the playing flag.
        mIsScrollOut = true
        mIsScrollOutPlaying = false
        // Requires init() to have found the box; otherwise the !! throws.
        val params = mVideoViewBox!!.layoutParams as FrameLayout.LayoutParams
        // Model sizes are truncated to Int before the dip-to-px conversion; params.width is left
        // unchanged, and only params.height is set.
        var width = DensityUtils.dip2px(context, model.width.toInt())
        var height = DensityUtils.dip2px(context, model.height.toInt())

        params.height = height
        // The page offset is turned into an on-screen margin. With offsetY 500 dip at density 2
        // and mScrollY 300, topMargin is 1000 minus 300, which is 700. mTopMargin is synced so
        // that later scroll deltas start from this position.
        params.topMargin = DensityUtils.dip2px(context, model.offsetY.toInt()) - mScrollY
        mTopMargin = params.topMargin
        mVideoViewBox!!.setLayoutParams(params)
        mVideoViewBox!!.setBackgroundColor(Color.BLACK)

        Logger2.log(
            TAG,
            "[showVideoView] after height = " + params.height + " width = " + params.width + " leftMargin = " + params.leftMargin + " topMargin = " + params.topMargin
        )

        var thumb: String ?= null
        var ttVid: String ?= null
        var ttToken: String ?= null
        var vw: Int = 0
        var vh: Int = 0
        // Without info, vw and vh stay 0, the aspect fit below is skipped, and the vid, token and
        // cover stay null.
        if (info != null) {
            thumb = info.thumb
            ttVid = info.tt_vid
            ttToken = info.tt_token
            vw = info.width.toInt()
            vh = info.height.toInt()
            Logger2.log(
                TAG,
                "[showVideoView] video_info thumb = " + thumb + "ttVid = " + ttVid + " ttToken = " + ttToken + " vw = " + vw + " vh = " + vh
            )
        }

        val renderLayoutOption = RenderLayoutOption()
        // Fit the box size to the video's aspect ratio when it is known
        if (vw != 0 && vh != 0) {
            // A wide video keeps the width and shrinks the height; a tall or square one keeps the
            // height and shrinks the width. For a 300×300 box, a 1280×720 video gives a ratio of
            // about 1.78 and a height of 168; a 720×1280 video gives a ratio of 0.5625 and a width
            // of 168.
            val radio = vw * 1.0f / vh
            if (radio > 1) {
                height = (width / radio).toInt()
            } else {
                width = (height * radio).toInt()
            }
        }
        renderLayoutOption.setMaxWidth(width)
        renderLayoutOption.setMaxHeight(height)
        val dataSource = DataSource(stream)

        // The extras carry the fitted width and height rather than the model's values. The page
        // entry falls back to an empty string when iAppPage is null, and the cover entry is added
        // only when thumb is non-empty.
        val headers = HashMap<String, String?>()
        headers.put("data_source_video_width", "" + width)
        headers.put("data_source_video_height", "" + height)
        headers.put("data_source_tt_vid", ttVid)
        headers.put("data_source_tt_token", ttToken)
        headers.put("page", if (iAppPage != null) iAppPage.getPageSpecificName() else "")
        if (!TextUtils.isEmpty(thumb)) {
            headers.put("data_source_video_cover", thumb)
        }
        dataSource.setExtra(headers)
        dataSource.setUserAgent(AppUtils.getVideoSourceTag(AppContextHolder.getContext()))
        val gson = GsonProvider.getSingletonGson()
        // Parses the fixed record on every call; malformed JSON prints the stack trace and yields
        // null instead of throwing.
        val adsModel = try {
            gson.fromJson(json, AdsModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The ad model is the only non-empty value passed, and it may be null if parsing failed.
        mVideoView!!.setupView(
            adsModel,
            null,
            null,
            "", 0,
            null,
            null,
            null,
            null,
            null,
            null,
        )
    }

    /**
     * Fixed ad record that showVideoView parses into AdsModel. Gson maps these field names onto
     * the model, so keys it does not know are skipped and the matching model fields keep their
     * defaults.
     */
    private val json = "{\n" +
            "        \"pgid\": \"1.2.1\",\n" +
            "        \"priority\": 89,\n" +
            "        \"aid\": \"195588\",\n" +
            "        \"request_id\": \"3070de797fdb9c463400e8bf040e2a68\",\n" +
            "        \"ad_type\": \"banner\",\n" +
            "        \"ad_source\": {\n" +
            "            \"mk\": 195588,\n" +
            "            \"image\": [{\n" +
            "                \"pic\": \"https://img.example/fastdfs2/M00/4C/01/ChOqM1p8OVKAGw_8AAGKRxfjqm0960.jpg\",\n" +
            "                \"w\": 750,\n" +
            "                \"h\": 421\n" +
            "            }],\n" +
            "            \"video_url\": \"https://img.example/fastdfs2/M00/4C/0F/ChNy21p8OVyAJ-EXAHucPJnJKvc719.mp4\",\n" +
            "            \"video_time\": 15000,\n" +
            "            \"app_name\": \"示例手游\",\n" +
            "            \"title\": \"示例原班人马耗5亿打造，强势登陆中国区\",\n" +
            "            \"label\": \"广告\",\n" +
            "            \"label_color\": \"#8C969F\",\n" +
            "            \"video_label\": \"了解更多\",\n" +
            "            \"vflow\": \"8\",\n" +
            "            \"adaction\": \"立刻查看\",\n" +
            "            \"adaction_color\": \"\",\n" +
            "            \"introduce_picture\": \"https://img.example/fastdfs3/M00/81/3C/ChOxM1vhYE2AWMofAAE4FETQK88522.jpg\",\n" +
            "            \"icon_picture\": \"https://img.example/fastdfs3/M00/81/3C/ChOxM1vhYFeAEUnrAAB8DPACZBQ681.jpg\",\n" +
            "            \"file_size\": \"333M\",\n" +
            "            \"downloads\": \"33万\",\n" +
            "            \"ios_link\": \"ralvador:///open_app_store/1031897589\",\n" +
            "            \"android_link\": \"ralvador:///apk/https://download.example/source/apk/3df8286480_2407.apk\",\n" +
            "            \"ios_link_v2\": \"ralvador://ad/video_appstore?gather=eyJhcHBfaWQiOiIxMDMxODk3NTg5IiwidmlkZW9fdXJsIjoiaHR0cHM6Ly9hcGltZy5xdW5saWFvLmluZm8vZmFzdGRmczIvTTAwLzRDLzBGL0NoTnkyMXA4T1Z5QUotRVhBSHVjUEpuSkt2YzcxOS5tcDQifQ==\",\n" +
            "            \"android_link_v2\": \"ralvador://ad/video_apk?gather=eyJ1cmwiOiJodHRwczovL2Rvd25sb2FkLm1hb2VyZ2FtZS5jb20vc291cmNlL2Fway8zZGY4Mjg2NDgwXzI0MDcuYXBrIiwidmlkZW9fdXJsIjoiaHR0cHM6Ly9hcGltZy5xdW5saWFvLmluZm8vZmFzdGRmczIvTTAwLzRDLzBGL0NoTnkyMXA4T1Z5QUotRVhBSHVjUEpuSkt2YzcxOS5tcDQifQ==\",\n" +
            "            \"ios_link_m\": \"https://itunes.apple.com/cn/app/id1031897589&mt=8\",\n" +
            "            \"android_link_m\": \"https://download.example/source/apk/3df8286480_2407.apk\",\n" +
            "            \"vid\": \"\",\n" +
            "            \"vid_token\": \"\",\n" +
            "            \"sdk_id\": \"\",\n" +
            "            \"timeout\": 0,\n" +
            "            \"position\": \"\"\n" +
            "        },\n" +
            "        \"position\": \"2\",\n" +
            "        \"imp_mon_arr\": [\"https://ads-test.example/imp/v3?ex=kkqblp6zVgbS4iVzO--A--cInjv123aabdwqcLkTs17xaMZymv0WMjZ9BXB6pB1UAg8KjvzO7dtObs8Zq--A--4RvQ__&uid=176669&cid=195588&posid=100000008&ruleid=1002&clientip=203.0.113.10&androidid=__ANDROIDID__&os=ios&net=__NET__&idfa=__IDFA__&imei=__IMEI__&mn=__MN__&rid=3070de797fdb9c463400e8bf040e2a68&apvc=7.7.4&qt=__TT__&cp=__CP__&uuid=@/3jb3mA7TnGLNBMuKAQURwLX9/p7L51Oy/lNEdoMOJkwCEOamrDA78szS3igXaFGEzyzHb1rsTI=&position=11&pgid=1.2.1&platform=1&ex2=&cff=__CFF__&tpt=0&oaid=__OAID__\"],\n" +
            "        \"click_mon_arr\": [\"https://ads-test.example/click/v3?ex=kkqblp6zVgbS4iVzO--A--cInjv123aabdwqcLkTs17xaMZymv0WMjZ9BXB6pB1UAg8KjvzO7dtObs8Zq--A--4RoCTnNEqd9DVt5rG9TRqxyosCdy0s&uid=176669&cid=195588&posid=100000008&ruleid=1002&clientip=203.0.113.10&androidid=__ANDROIDID__&os=ios&net=__NET__&idfa=__IDFA__&imei=__IMEI__&mn=__MN__&rid=3070de797fdb9c463400e8bf040e2a68&apvc=7.7.4&qt=__TT__&cp=__CP__&uuid=@/3jb3mA7TnGLNBMuKAQURwLX9/p7L51Oy/lNEdoMOJkwCEOamrDA78szS3igXaFGEzyzHb1rsTI=&position=11&pgid=1.2.1&platform=1&ex2=&cff=__CFF__&tpt=0&oaid=__OAID__\"],\n" +
            "        \"origin\": \"\",\n" +
            "        \"vip\": 0,\n" +
            "        \"vic\": 10,\n" +
            "        \"ecpm\": 1,\n" +
            "        \"link_macro_replace\": false,\n" +
            "        \"debug\": {\n" +
            "            \"agent_id\": 0,\n" +
            "            \"win_notice\": 0,\n" +
            "            \"price\": 0,\n" +
            "            \"win_notice_url\": \"\",\n" +
            "            \"req_url\": \"\",\n" +
            "            \"req_headers\": null,\n" +
            "            \"req_body\": null,\n" +
            "            \"response\": null,\n" +
            "            \"status\": 0,\n" +
            "            \"msg\": \"\",\n" +
            "            \"error\": \"\",\n" +
            "            \"dsp_posid\": \"\"\n" +
            "        }\n" +
            "    }"
    companion object {
        /**
         * Simple class name, used as the tag for every Logger2 call in this class.
         */
        private val TAG: String =
            WebViewAdsContainer::class.java.simpleName
    }
}
