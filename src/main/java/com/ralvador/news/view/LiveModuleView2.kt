/*
 * Hosts a live video player for a list item: construction inflates the layout and gives the video
 * view a 16:9 live-stream data source sized to the screen width, and setup later swaps in the real
 * url or hides the view and destroys the player. Playback state checks and release go through the
 * VideoPlayerManager singleton's player rather than this view's own video view. Auto-play is
 * deferred through a Handler task that attach and detach re-post and cancel. Taps either start
 * playback or first show a tip layout whose continue button stores a time in ApiConfig.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.ralvador.module.news.R
import com.ralvador.news.AppPage
import com.ralvador.news.model.MatchLiveModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.video.AutoPlayConfig
import com.ralvador.news.video.ListItemVideoView
import com.ralvador.videolib.base.ReceiverGroupFactory
import com.ralvador.videolib.play.PlayerFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.core.AppContextHolder
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.ReceiverGroup

class LiveModuleView2 : LinearLayout {

    private var mVideoUrl: String? = null
    private var mAutoPlay: AutoPlayConfig? = null
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the view,
     * so the auto-play job runs on that thread.
     */
    private val mHandler = Handler()
    /**
     * Non-null only between posting in setupVideoView and the job's own run, which clears it, so
     * attaching to the window only restarts a job that has not fired yet.
     */
    private var mAutoPlayTask: Runnable? = null
    /**
     * Readable from outside but assigned only in init, from the inflated layout.
     */
    var videoView: ListItemVideoView? = null
        private set

    constructor(context: Context?) : super(context) {
        init()
    }

    private fun hasVideo(): Boolean {
        return !TextUtils.isEmpty(mVideoUrl)
    }

    private fun init() {
        View.inflate(context, R.layout.supermatch_live_layout2, this)
        videoView = findViewById(R.id.video)

        // The video view gets a url-less data source so its size is known before setup; on a
        // 1080-pixel-wide screen the height is 1080*9/16 = 607.5, truncated to 607.
        val data = DataSource("")
        val dataSourceExtras = HashMap<String, String>()
        val width: Int = StringUtils.instance.getScreenWidth()
        val height = (width * 9f / 16).toInt()
        Logger2.instance.d(TAG, "视频的宽高: $width , $height")
        dataSourceExtras["data_source_video_width"] = "$width"
        dataSourceExtras["data_source_video_height"] = "$height"
        dataSourceExtras["data_source_url_type"] = "value_url_live_stream"

        data.setExtra(dataSourceExtras)

        videoView?.setDataSource(data)
    }

    //释放
    private fun onVideoRelease() {
        // Destroys the singleton's player, the same object the state checks below read, not an
        // object owned by this view.
        VideoPlayerManager.instance.player.destroy()
    }

    //准备中..
    fun isOnInitialized(): Boolean {
        // Reads the singleton's player, so the answer reflects whatever that player is serving,
        // not necessarily this item.
        return VideoPlayerManager.instance.player.state == VideoPlayerManager.STATE_INITIALIZED
    }

    //暂停中..
    fun isOnPause(): Boolean {
        return VideoPlayerManager.instance.player.state == VideoPlayerManager.STATE_PAUSED
    }

    //停止了..
    fun isOnStop(): Boolean {
        return VideoPlayerManager.instance.player.state == VideoPlayerManager.STATE_STOPPED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // removeCallbacks first keeps the job from being queued twice, and re-posting gives it a
        // fresh 500 ms delay after a detach cancelled it.
        mAutoPlayTask?.let {
            mHandler.removeCallbacks(it)
            mHandler.postDelayed(it, 500)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only cancels the job; the reference is kept so a reattach before it ran can post it
        // again.
        mAutoPlayTask?.let { mHandler.removeCallbacks(it) }
        Logger2.instance.d(TAG, "[onDetachedFromWindow]")
    }

    fun pauseVideo() {
        videoView?.let {
            Logger2.instance.d(TAG, "[pauseVideo]")
            videoView?.pause()
        }
    }

    fun replayVideo() {
        videoView?.let {
            // Resumes only when the video view is visible and not already playing; otherwise the
            // call does nothing.
            if (videoView?.visibility == View.VISIBLE) {
                if (!it.isPlaying) {
                    videoView?.play()
                }
            }
        }
    }

    fun setAutoPlay(autoPlay: AutoPlayConfig?) {
        mAutoPlay = autoPlay
    }

    /**
     * With update true, an unchanged url leaves player and listeners as they are; an empty or null
     * url hides the view and destroys the player.
     */
    fun setup(url: String?, update: Boolean, iAppPage: AppPage?, autoPlay: AutoPlayConfig?) {
        this.mVideoUrl = url
        this.mAutoPlay = autoPlay

        if (TextUtils.isEmpty(url)) {
            visibility = View.GONE
        }

        if (hasVideo()) {
            visibility = View.VISIBLE
            setupVideoView(this.mVideoUrl, update, iAppPage)
        } else {
            visibility = View.GONE
            // Clearing the tag means a later update call with the previous url no longer matches,
            // so the player is rebuilt.
            videoView!!.tag = ""
            onVideoRelease()
        }

    }

    fun setupVideoView(url: String?, update: Boolean, iAppPage: AppPage?) {
        videoView!!.visibility = View.VISIBLE

        if (update) {
            //视频地址相同则不做处理
            var originUrl = if (videoView!!.tag != null) videoView!!.tag as String else ""
            if (originUrl == url) {
                // Returning here also skips the auto-play repost and listener setup, so those from
                // the earlier call stay in effect.
                return
            }
        }

        videoView!!.tag = url

        val model = MatchLiveModel()
        model.setResource(url)
        val data = DataSource(url)
        val dataSourceExtras = HashMap<String, String>()
        val width: Int = StringUtils.instance.getScreenWidth()
        val height = (width * 9f / 16).toInt()
        Logger2.instance.d(TAG, "视频的宽高: $width , $height")
        dataSourceExtras["data_source_video_width"] = "$width"
        dataSourceExtras["data_source_video_height"] = "$height"
        dataSourceExtras["data_source_url_type"] = "value_url_live_stream"
        dataSourceExtras["page"] = iAppPage?.pageSpecificName ?: ""
        data.setExtra(dataSourceExtras)
        data.setUserAgent(AppUtils.getVideoSourceTag(AppContextHolder.instance.getContext()))

        videoView?.setDataSource(data)
        // A factory is handed over rather than a group, so each group is built with the singleton
        // player's config as it is when the video view asks.
        videoView?.setIReceiverGroupFactory(object : ReceiverGroupFactory {
            override fun genReceiverGroup(): ReceiverGroup {
                return PlayerFactory.Companion.getFactory().createReceiverGroup(context, VideoPlayerManager.instance.player.getPlayerConfig())
            }

        })

        //每次重新布局恢复提示布局为隐藏
        videoView!!.mTipLayout!!.visibility = View.GONE
        if (null != mAutoPlay) {
            mAutoPlay?.controller?.reset()
        }
        // This runs 500 ms later unless a newer setup replaces it or the view is detached,
        // and reads mAutoPlay at that moment, so a later setup or setAutoPlay changes what gets
        // started.
        mAutoPlayTask?.let { mHandler.removeCallbacks(it) }
        mAutoPlayTask = Runnable {
            mAutoPlayTask = null
            if (null != mAutoPlay) {
                mAutoPlay?.controller?.reset()
                mAutoPlay?.autoPlay()
                Logger2.instance.d(TAG, "-==setupVideoView:" + url)
            }
        }
        mHandler.postDelayed(mAutoPlayTask!!, 500)

        videoView!!.setBgClickListener {
            // When the network type is 1 and no time has been stored, a tap shows the tip layout
            // instead of playing; once the continue button stores the current time, this check
            // stops blocking taps.
            if (NetworkUtils.instance.getNetworkType(context) == 1 && ApiConfig.instance.getLastShownTime() == 0L) {
                videoView!!.mTipLayout!!.visibility = View.VISIBLE
                return@setBgClickListener
            }
            if (null != mAutoPlay) {
                mAutoPlay?.controller?.start(0)
            }
            videoView!!.play()
        }
        videoView!!.mContinuePlay!!.setOnClickListener {
            videoView!!.mTipLayout!!.visibility = View.GONE
            ApiConfig.instance.setLastShownTime(System.currentTimeMillis())
            if (null != mAutoPlay) {
                mAutoPlay?.controller?.start(0)
            }
            videoView!!.play()
        }
    }

    companion object {
        const val TAG = "LiveModuleView2"
    }

    /**
     * The constructor used for XML inflation runs the same init, so both construction paths start
     * with the sized data source.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
