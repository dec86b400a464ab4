/*
 * Shows one news video as a card in a list, with a cover image, a title, a duration label and an
 * embedded player view. setData copies the model's video fields into a playerbase DataSource with
 * an extra-header map. It also sizes the card from the screen width and the video's dimensions,
 * and wires the click handlers. Those handlers call play or pause and post a PlayPositionEvent
 * with the item position over EventBus. play, pause and stop flip the isPlay flag and the overlay
 * visibility, and setData reads that flag when it rebinds. setData must run first, because play()
 * hands its dataSource to the shared VideoPlayerManager.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.ralvador.module.news.R
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.AppPage
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.video.ListItemVideoView
import com.ralvador.news.video.AutoPlayConfig
import com.ralvador.videolib.base.ReceiverGroupFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.videolib.play.PlayerEventListener
import com.ralvador.videolib.play.PlayerFactory
import com.ralvador.core.AppContextHolder
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.render.RenderLayoutOption

import de.greenrobot.event.EventBus

import java.util.HashMap

import com.ralvador.event.PlayPositionEvent

/**
 * Both constructors inflate the same layout into this view and then call initView, so the child
 * lookups happen before any setData call.
 */
class TabVideoView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        // A context that is not a FragmentActivity leaves activity null; activity is only passed
        // to NetworkUtils.getNetworkType when the cover is tapped.
        activity = context as? FragmentActivity
        mRootView = View.inflate(context, R.layout.tab_video_view, this)
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        activity = context as FragmentActivity?
        mRootView = View.inflate(context, R.layout.tab_video_view, this)
        initView()
    }

    private var activity: FragmentActivity? = null
    private var mRootView: View? = null
    private var listItemVideoView: ListItemVideoView? = null
    private var mVideoLayout: RelativeLayout? = null
    private var mTimeLayout: LinearLayout? = null
    private var mVideoBg: UnifyImageView? = null
    private var startImg: ImageView? = null
    private var mTimeTv: TextView? = null
    private var mTitleTv: TextView? = null
    private var model: NewsGsonModel? = null
    private var dataSource: DataSource? = null
    /**
     * Position passed to setData; every tap that starts playback, and the continue button, posts
     * it in a PlayPositionEvent.
     */
    private var mPosition: Int = 0
    /**
     * Both play overloads set this to true and pause and stop set it to false; setData reads it so
     * a rebind during playback keeps the time and title hidden.
     */
    private var isPlay: Boolean = false

    private fun initView() {
        mRootView?.apply {
            listItemVideoView = this.findViewById(R.id.video_tab_player)
            mVideoLayout = this.findViewById(R.id.video_layout)
            mTimeLayout = this.findViewById(R.id.time_layout)
            mTimeTv = this.findViewById(R.id.time_tv)
            mTitleTv = this.findViewById(R.id.title_tv)
            mVideoBg = this.findViewById(R.id.video_bg)
            startImg = this.findViewById(R.id.start)
        }
    }

    /**
     * Model and position are stored before the null check, so a null entity still overwrites them
     * but leaves the views, listeners and dataSource as they were.
     */
    fun setData(videoEntity: NewsGsonModel?, autoPlay: AutoPlayConfig?, iAppPage: AppPage?, position: Int){
        model = videoEntity
        mPosition = position
        videoEntity ?: return
        run {
            // Without video_info nothing below runs, so the previous data source, layout and
            // listeners stay in place.
            if (null != model && null != model?.video_info) {
                // Missing or non-numeric dimensions parse to 0, which the sizing branch below
                // handles like a portrait video.
                val videoWidth = StringUtils.parseInt(model?.video_info?.video_width, 0)
                val videoHeight = StringUtils.parseInt(model?.video_info?.video_height, 0)
                dataSource = DataSource(model?.video_info?.video_src)
                // Absent model fields go in as empty strings, so these keys are always present in
                // the extra map.
                val headers = HashMap<String, String>()
                headers["data_source_video_width"] = model?.video_info?.video_width ?: ""
                headers["data_source_video_height"] = model?.video_info?.video_height ?: ""
                headers["data_source_tt_vid"] = model?.video_info?.vid ?: ""
                headers["data_source_tt_token"] = model?.video_info?.vid_token ?: ""
                headers["article_id"] = model?.id ?: ""
                // The timestamp records when the item was bound, not when it started playing.
                headers["event_time_millis"] = System.currentTimeMillis().toString()
                headers["page"] = iAppPage?.pageSpecificName ?: ""
                // stat_data is serialized with fastjson and added only when the model has it, so
                // that key may be missing.
                if (model?.stat_data != null) {
                    val stat_data = JSON.toJSONString(model?.stat_data)
                    headers["stat_data"] = stat_data
                }
                // Cover and start icon appear only when a thumbnail exists; otherwise both are
                // hidden and the cover key is set to an empty string.
                if (!TextUtils.isEmpty(model?.thumb)) {
                    Logger2.log("TabVideoView","getThumb")
                    headers["data_source_video_cover"] = model?.thumb ?: ""
                    mVideoBg?.setImageURI(model?.thumb)
                    mVideoBg?.visibility = View.VISIBLE
                    startImg?.visibility = View.VISIBLE
                } else {
                    headers["data_source_video_cover"] = ""
                    mVideoBg?.setImageURI("")
                    mVideoBg?.visibility = View.GONE
                    startImg?.visibility = View.GONE
                    Logger2.log("TabVideoView","getThumb NULL")
                }
                dataSource?.setExtra(headers)
                dataSource?.setUserAgent(AppUtils.getUserAgent(AppContextHolder.getContext()))
                listItemVideoView?.apply {
                    // dataSource was assigned a few lines above, so the non-null assertion holds
                    // here.
                    setDataSource(this@TabVideoView.dataSource!!)
                }
                listItemVideoView?.setIReceiverGroupFactory(object : ReceiverGroupFactory {
                    override fun genReceiverGroup(): ReceiverGroup? {
                        // Each group is built from the group value that the shared player reports
                        // at the moment genReceiverGroup is called.
                        return PlayerFactory.getInstance().createReceiverGroup(context, VideoPlayerManager.getPlayer().getGroupValue())
                    }
                })

                val params = mVideoLayout?.layoutParams as RelativeLayout.LayoutParams
                var renderH = 0
                var renderW = 0
                // Wide videos fill the width at their own ratio; the rest get a square box with a 3:4 render area.
                if (videoWidth == 0 || videoHeight == 0 || videoWidth < videoHeight) {
                    renderH = ScreenUtils.getScreenWidth(context) - params!!.leftMargin - params!!.rightMargin
                    renderW = (renderH * 0.75f).toInt()
                    params!!.height = renderH
                    params!!.width = renderH
                } else {
                    renderW = ScreenUtils.getScreenWidth(context) - params!!.leftMargin - params!!.rightMargin
                    // Example: a 1080-wide screen with 30 px side margins gives renderW 1020; a
                    // 1920x1080 video then gets 1080*1020/1920 = 573 in integer math, so the box
                    // is 1020x573.
                    renderH = videoHeight * renderW / videoWidth
                    params!!.height = renderH
                    params!!.width = renderW
                }
                // In the portrait case the render limits (for example 765x1020) are narrower than
                // the square box (1020x1020), leaving side space inside it.
                val renderLayoutOption = RenderLayoutOption()
                renderLayoutOption.setMaxWidth(renderW)
                renderLayoutOption.setMaxHeight(renderH)
                listItemVideoView?.setRenderLayoutOption(renderLayoutOption)

                mVideoLayout?.layoutParams = params as RelativeLayout.LayoutParams?
                listItemVideoView?.setTip(model?.video_info)
                // Every bind hides the tip and shows the start button, clearing state left over
                // from the item this view showed before.
                listItemVideoView?.mTipLayout?.visibility = View.GONE
                listItemVideoView?.mStartBtn?.visibility = View.VISIBLE
                // The start button toggles: when not playing it plays and broadcasts the position;
                // when playing it pauses.
                val listener = OnClickListener { v ->
                    if (listItemVideoView?.isPlaying != true) {
                        play()
                        EventBus.getDefault().post(PlayPositionEvent(mPosition))
                    } else {
                        pause()
                    }
                }
                // Used on both the cover start image and the player background; this handler only
                // ever starts playback and never pauses it.
                val listener1 = OnClickListener { v ->
                    val netWorkStatus = NetworkUtils.getNetworkType(activity)
                    // Network type 1 without a stored continue time shows the tip layout instead of playing.
                    if (netWorkStatus == 1 && ApiConfig.lastContinuePlayTime == 0L) {
                        listItemVideoView?.mTipLayout?.visibility = View.VISIBLE
                        startImg?.visibility = View.GONE
                        mVideoBg?.visibility = View.GONE
                        mTitleTv?.visibility = View.GONE
                        return@OnClickListener
                    }
                    if (listItemVideoView?.isPlaying != true) {
                        play()
                        EventBus.getDefault().post(PlayPositionEvent(mPosition))
                    }
                }
                // Continue hides the tip and stores the current time, so later cover taps skip the
                // tip; it posts the position but does not call play itself.
                val listener2 = OnClickListener {
                    listItemVideoView?.mTipLayout?.visibility = View.GONE
                    ApiConfig.lastContinuePlayTime = System.currentTimeMillis()
                    EventBus.getDefault().post(PlayPositionEvent(mPosition))
                }
                listItemVideoView?.mStartBtn?.setOnClickListener(listener)
                startImg?.setOnClickListener(listener1)
                listItemVideoView?.setBgClickListener(listener1)
                listItemVideoView?.mContinuePlay?.setOnClickListener(listener2)

                var videoTime = model?.video_info?.video_time
                // The duration shows only when it is non-empty and the view is not playing.
                if (!TextUtils.isEmpty(videoTime) && !isPlay) {
                    mTimeLayout?.visibility = View.VISIBLE
                    mTimeTv?.text = model?.video_info?.video_time
                } else {
                    mTimeLayout?.visibility = GONE
                }

                if (!TextUtils.isEmpty(model?.title) && !isPlay) {
                    mTitleTv?.visibility = View.VISIBLE
                    mTitleTv?.text = model?.title
                } else {
                    mTitleTv?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Same overlay reset as stop; the two differ only in which player method they call.
     */
    fun pause() {
        isPlay = false
        Logger2.log("TabVideoView","pause")
        listItemVideoView?.pause()
        mTimeLayout?.visibility = View.VISIBLE
        mTitleTv?.visibility = View.VISIBLE
        mVideoBg?.visibility = View.VISIBLE
        startImg?.visibility = View.VISIBLE
        listItemVideoView?.mStartBtn?.visibility = View.VISIBLE
    }

    fun stop() {
        isPlay = false
        Logger2.log("TabVideoView","stop")
        listItemVideoView?.stop()
        mTimeLayout?.visibility = View.VISIBLE
        mTitleTv?.visibility = View.VISIBLE
        mVideoBg?.visibility = View.VISIBLE
        startImg?.visibility = View.VISIBLE
        listItemVideoView?.mStartBtn?.visibility = View.VISIBLE
    }

    /**
     * The overlay is hidden before the isPlaying check, so calling play on a running view only
     * hides it and skips the player setup below.
     */
    fun play() {
        isPlay = true
        mTimeLayout?.visibility = GONE
        mTitleTv?.visibility = GONE
        mVideoBg?.visibility = GONE
        startImg?.visibility = View.GONE
        if (listItemVideoView?.isPlaying == true) {
            return
        }
        Logger2.log("TabVideoView","play")
        listItemVideoView?.play()

        // With no dataSource from setData, the shared manager keeps whatever source it had before.
        dataSource?.let {
            VideoPlayerManager.setDataSource(it)
        }
        // Each start unmutes the shared player and turns off its top controller.
        VideoPlayerManager.getPlayer().setMute(false)
        VideoPlayerManager.getPlayer().setConfig("controller_top_enable", false)
        // Registered on the shared player on every start; a fullscreen toggle routes to the
        // fullscreen page with this view's current model as video_info, and onBack does nothing.
        VideoPlayerManager.getPlayer().setPlayerEventListener(object: PlayerEventListener{
            override fun onToggleScreen() {
                ARouter.getInstance().build("/new/tvideo/fullscreen").withParcelable("video_info", model).navigation()
            }

            override fun onBack() {
            }

        })
    }

    /**
     * Unlike play(), this always forwards to the player view with the update flag. It neither
     * checks isPlaying nor touches VideoPlayerManager, and it also hides the start button.
     */
    fun play(update: Boolean) {
        isPlay = true
        Logger2.log("TabVideoView","play update")
        mTimeLayout?.visibility = GONE
        mTitleTv?.visibility = GONE
        mVideoBg?.visibility = GONE
        startImg?.visibility = GONE
        listItemVideoView?.play(update)
        listItemVideoView?.mStartBtn?.visibility = GONE
    }
}
