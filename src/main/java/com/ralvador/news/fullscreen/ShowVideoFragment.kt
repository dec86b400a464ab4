/*
 * Shows one news video full screen. It either takes over a player that is already playing
 * elsewhere or starts a new playback from the fragment arguments. newInstance packs the entity,
 * play state and height into arguments, and onCreate reads them back before onCreateView runs
 * initView, which sets bottom margins, wires the rotate and close listeners, and calls autoPlay.
 * autoPlay sets mHasVideoPlayer, which later controls how change() and onResume behave. Audio
 * focus is released in onPause and requested again on the next onResume, and rotation requests
 * reach onConfigurationChanged, which moves the bottom controls.
 */
package com.ralvador.news.fullscreen

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.ralvador.core.player.custom.JZVideoPlayerStandardView3
import com.ralvador.core.player.custom.JZViewPlayerStandardBase
import com.ralvador.core.player.entity.NewsVideoEntity
import com.ralvador.core.player.entity.VideoInfoEntity
import com.ralvador.news.fragment.BaseFragment
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.alvoro.kit.VolumeChangeObserver
import com.renrebex.video.JZMediaManager
import com.renrebex.video.JZVideoPlayer
import com.renrebex.video.CurrentPlayerHolder
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class ShowVideoFragment : BaseFragment(), View.OnClickListener, VolumeChangeObserver.VolumeChangeListener,
        JZVideoPlayerStandardView3.PlayUiChangeListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Video item read from arguments in onCreate; when it is null, autoPlay, change and startPlay
     * do no playback setup.
     */
    private var mEntity: VideoInfoEntity? = null
    /**
     * State code from the arguments; autoPlay reuses an existing player only when this is 3 or 5.
     */
    private var mPlayState = 0//视频播放状态
    /**
     * True after autoPlay adopted an existing player. While true, change() is ignored, and the
     * first onResume posts the resume and then clears it.
     */
    private var mHasVideoPlayer = false //是否有播放组件
    private var mAudioManager: AudioManager? = null
    /**
     * Set in onPause so that onResume asks for focus again only after a pause; it is never
     * cleared.
     */
    private var isNeedRequestAudioFocus: Boolean = false
    private var mVideoPlayerView: JZVideoPlayerStandardView3? = null
    /**
     * Player taken from CurrentPlayerHolder in autoPlay; continuePlay copies its URLs, state and
     * buffered progress into mVideoPlayerView.
     */
    private var mVideoPlayer: JZVideoPlayer? = null
    /**
     * Assigned only false in this class, so startPlay's third argument is always true.
     */
    private var isAutoPlay = false

    /*评论增加移除*/
    private var mOnPlayUIChangeListener: FullScreenListener? = null

    private var mVolumeChangeObserver: VolumeChangeObserver? = null

    /**
     * Applies the observer's value to both channels of the shared media player, and does nothing
     * when no player exists.
     */
    override fun onVolumeChanged(volume: Int) {
        if (JZMediaManager.instance().mediaPlayer != null) {
            JZMediaManager.instance().mediaPlayer?.setVolume(volume.toFloat(), volume.toFloat())
        }
    }

    /**
     * Starts a fresh playback from video_info.url, not getVideoSrc, but only when no existing
     * player was adopted.
     */
    override fun change() {
        if (mHasVideoPlayer) {
            return
        }
        if (mEntity != null) {
            isAutoPlay = false
            startPlay(mEntity!!.video_info?.url)
        }
    }

    /**
     * Relays comment visibility from the player view to the listener given to
     * setOnPlayUIChangeListener; without one, nothing happens.
     */
    override fun changeComment(isShowComment: Int) {
        if (mOnPlayUIChangeListener != null && mOnPlayUIChangeListener != null) {
            mOnPlayUIChangeListener?.changeComment(isShowComment)
        }
    }

    /**
     * Receives the comment-visibility codes relayed by changeComment.
     */
    interface FullScreenListener {
        fun changeComment(isShowComment: Int)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.back_detail_view && activity != null) {
            requireActivity().onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Portrait puts mHeight back as the bottom margin of the progress bar and controls, and
     * landscape sets it to 0. The casts throw if the view or its params are missing or are not
     * RelativeLayout params.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val bottomProgressLayoutParams = mVideoPlayerView?.bottomProgressBar?.layoutParams as RelativeLayout.LayoutParams
            bottomProgressLayoutParams.bottomMargin = mHeight
            val bottomLayoutParams = mVideoPlayerView?.bottomContainer?.layoutParams as RelativeLayout.LayoutParams
            bottomLayoutParams.bottomMargin = mHeight
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val bottomProgressLayoutParams = mVideoPlayerView?.bottomProgressBar?.layoutParams as RelativeLayout.LayoutParams
            bottomProgressLayoutParams.bottomMargin = 0
            val bottomLayoutParams = mVideoPlayerView?.bottomContainer?.layoutParams as RelativeLayout.LayoutParams
            bottomLayoutParams.bottomMargin = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(ShowVideoFragment::class.java.name)
        super.onCreate(savedInstanceState)
        // Fetched before the argument check, so the focus helpers work even when there are no
        // arguments.
        mAudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Without arguments, onCreate returns here: mEntity stays null and no volume observer is
        // registered, and onDestroy's null check covers that.
        val bundle = arguments ?: return
        mEntity = bundle.getParcelable<VideoInfoEntity>(EXTRA_VIDEO_LIST_ITEM)
        mPlayState = bundle.getInt(EXTRA_VIDEO_LIST_STATE)
        // This key must match the literal used in newInstance.
        mHeight = bundle.getInt("height")
        // Static setting, so it applies to every JZVideoPlayer, not only this fragment.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        //在需要监听的地方添加如下代码
        mVolumeChangeObserver = VolumeChangeObserver(requireContext())
        mVolumeChangeObserver?.setVolumeChangeListener(this)
        // Registered here and unregistered in onDestroy.
        mVolumeChangeObserver?.registerReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(ShowVideoFragment::class.java.name,
                "com.ralvador.news.fullscreen.ShowVideoFragment", container)
        val view = inflater.inflate(R.layout.fragment_video_fullscreen, null)
        // Margins, listeners and autoplay must be in place before the view is returned.
        initView(view)
        NBSFragmentSession.fragmentOnCreateViewEnd(ShowVideoFragment::class.java.name,
                "com.ralvador.news.fullscreen.ShowVideoFragment")
        return view
    }

    /**
     * Bottom margin in pixels from the arguments; initView applies it at creation whatever the
     * orientation.
     */
    private var mHeight = 0

    private fun initView(view: View?) {
        mVideoPlayerView = view?.findViewById<View>(R.id.video_player) as JZVideoPlayerStandardView3
        val bottomProgressLayoutParams = mVideoPlayerView?.bottomProgressBar?.layoutParams as RelativeLayout.LayoutParams
        bottomProgressLayoutParams.bottomMargin = mHeight
        val bottomLayoutParams = mVideoPlayerView?.bottomContainer?.layoutParams as RelativeLayout.LayoutParams
        bottomLayoutParams.bottomMargin = mHeight
        // The first argument is false when vertical_screen is anything other than "0", and also
        // when the entity or video_info is null.
        mVideoPlayerView?.setFullScremListener(mEntity?.video_info?.vertical_screen == "0", mFullScremListener, closeListener)

        autoPlay()

    }

    /**
     * Example: a held player whose currentUrl is null or equals video_src, with state 3, is
     * adopted through continuePlay. With state 4, or a different URL, a fresh playback starts.
     */
    fun autoPlay() {
        if (mEntity == null) {
            return
        }
        //已经存在播放器，继续播放使用
        mVideoPlayer = CurrentPlayerHolder.getCurrentPlayer()
        if ((mVideoPlayer != null
                        && (mVideoPlayer?.currentUrl == null || mVideoPlayer?.currentUrl == mEntity?.video_info?.video_src)
                        )
                && (3 == mPlayState || 5 == mPlayState)) {
            mHasVideoPlayer = true
            continuePlay()
        } else {
            mHasVideoPlayer = false
            // The fresh path needs video_info; without it, mHasVideoPlayer is left false and
            // nothing plays.
            if (mEntity == null || mEntity!!.video_info == null) return
            val video_info_entity: VideoInfoEntity = VideoInfoEntity()
            video_info_entity.video_info = mEntity!!.video_info
            // Copies the thumbnail into pic before setData receives the entity.
            mEntity!!.pic = mEntity!!.video_info?.thumb
            mVideoPlayerView?.setMute(false)
            mVideoPlayerView?.setData(activity, mEntity, this)
            mVideoPlayerView?.setUp(getVideoSrc(video_info_entity.video_info), 1, null)
            mVideoPlayerView?.startVideo()
            JZVideoPlayer.setVideoImageDisplayType(0)
        }
    }

    /**
     * Falls back to url when video_src is null or empty. Example: video_src "" and url "a" gives
     * "a"; a null video gives null.
     */
    private fun getVideoSrc(video: NewsVideoEntity?): String? {
        return if (StringUtils.isEmpty(video?.video_src)) {
            video?.url
        } else {
            video?.video_src
        }
    }

    /**
     * Pauses the shared player through goOnPlayOnPause and releases focus, and arms the focus
     * request for the next resume.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ShowVideoFragment::class.java.name, this)
        super.onPause()
        isNeedRequestAudioFocus = true
        abandonAudioFocus()
        JZVideoPlayer.goOnPlayOnPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ShowVideoFragment::class.java.name,
                "com.ralvador.news.fullscreen.ShowVideoFragment")
        super.onResume()
        if (isNeedRequestAudioFocus) {
            requestAudioFocus()
        }
        try {
            // An adopted player resumes through post, so it runs after queued work on that view.
            // The flag is then cleared, so later resumes use the direct call.
            if (mHasVideoPlayer) {
                mVideoPlayer?.post { JZVideoPlayer.goOnPlayOnResume() }
                mHasVideoPlayer = false
            } else {
                JZVideoPlayer.goOnPlayOnResume()
            }
        } catch (e: Exception) {
            // Failures while resuming are printed and swallowed, so onResume still finishes its
            // session call.
            e.printStackTrace()
        }
        NBSFragmentSession.fragmentSessionResumeEnd(ShowVideoFragment::class.java.name,
                "com.ralvador.news.fullscreen.ShowVideoFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the danmaku view only when the player view hands one back.
        mVideoPlayerView?.let {
            (it.removeAndGetDanmakuView() ?: return@let).release()
        }
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver!!.unregisterReceiver()
        }
    }

    /**
     * Passed to the player view in initView. Landscape switches to portrait, and any other
     * requested value, including unspecified, switches to landscape. The resulting configuration
     * change reaches onConfigurationChanged.
     */
    var mFullScremListener: View.OnClickListener = View.OnClickListener { v ->
        NBSActionInstrumentation.onClickEventEnter(v)
        if (requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Passed to the player view in initView as its close handler.
     */
    var closeListener: View.OnClickListener = View.OnClickListener { v ->
        NBSActionInstrumentation.onClickEventEnter(v)
        // Back is pressed only when JZVideoPlayer.backPress() returns false and an activity is attached.
        if (!JZVideoPlayer.backPress() && activity != null) {
            requireActivity().onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Both branches hide the tip layout and start playback. The only difference is that a
     * current-play view with a null entity returns without playing, and a null view takes the else
     * branch.
     */
    private fun startPlay(src: String?) {
        val isClick = isAutoPlay
        isAutoPlay = false
        if (mVideoPlayerView != null && mVideoPlayerView!!.isCurrentPlay) {
            if (mEntity == null) {
                return
            } else {
                mVideoPlayerView!!.mTipLayout?.visibility = View.GONE
                //播放视频
                JZViewPlayerStandardBase.startPlay(mVideoPlayerView, src, !isClick)
            }
        } else {
            mVideoPlayerView?.mTipLayout?.visibility = View.GONE
            JZViewPlayerStandardBase.startPlay(mVideoPlayerView, src, !isClick)
        }

    }

    // 恢复视频播放
    private fun continuePlay() {
        // States 0, 6 and 7 are left alone, and no audio focus is taken for them.
        if (mVideoPlayer == null
                || mVideoPlayer!!.currentState == 0 || mVideoPlayer!!.currentState == 7
                || mVideoPlayer!!.currentState == 6) {
            return
        }

        requestAudioFocus()

        // The shared texture view is detached from the old player's container so that
        // addTextureView can attach it to this view.
        if (mVideoPlayer!!.textureViewContainer != null) {
            mVideoPlayer!!.textureViewContainer!!.removeView(JZMediaManager.textureView)
        }
        JZVideoPlayer.setVideoImageDisplayType(0)
        try {
            val video_info_entity = VideoInfoEntity()
            video_info_entity.video_info = mEntity?.video_info
            mVideoPlayerView?.setMute(false)
            JZMediaManager.instance().mediaPlayer?.setMute(false)
            mVideoPlayerView?.setData(activity, mEntity, this)
            // Copies the old player's URL map, current index and objects so that this view plays
            // the same source.
            mVideoPlayerView?.setUp(mVideoPlayer?.urlMap, mVideoPlayer!!.currentUrlMapIndex, 0, mVideoPlayer?.objects)
            mVideoPlayerView?.setState(mVideoPlayer!!.currentState)
            mVideoPlayerView?.addTextureView()
            // The holder points at this view before the old player is reset to its normal state.
            CurrentPlayerHolder.setCurrent(mVideoPlayerView)
            if (mVideoPlayer != null) {
                mVideoPlayer!!.onStateNormal()
            }
            // Throws if the old player has no progress bar. The catch then skips the remaining UI
            // setup and the progress timer.
            mVideoPlayerView?.progressBar?.secondaryProgress = mVideoPlayer!!.progressBar?.secondaryProgress!!
            mVideoPlayerView?.titleTextView?.visibility = View.GONE
            mVideoPlayerView?.mTimeLayout?.visibility = View.GONE
            // Back clicks are handled by onClick.
            mVideoPlayerView?.mBackView?.setOnClickListener(this)
            mVideoPlayerView?.startProgressTimer()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return
    }

    /**
     * Does nothing before onCreateView has created the player view.
     */
    fun setVideoTitle(title: String?) {
        if (mVideoPlayerView != null && mVideoPlayerView != null) {
            mVideoPlayerView?.setVideoTitle(title)
        }
    }

    fun setOnPlayUIChangeListener(listener: FullScreenListener?) {
        mOnPlayUIChangeListener = listener
    }

    //封装AudioManager
    var mAudioFocusListener: AudioManager.OnAudioFocusChangeListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            Logger2.debug("Test", "AudioFocus: code:" + focusChange)
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> Logger2.info(TAG, "AudioFocus: received AUDIOFOCUS_GAIN")
                AudioManager.AUDIOFOCUS_LOSS -> {
                    Logger2.info(TAG, "AudioFocus: received AUDIOFOCUS_LOSS")
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                    Logger2.info(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT")
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Logger2.info(TAG, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                else -> Logger2.info(TAG, "AudioFocus: Unknown audio focus change code")
            }
        }
    }

    /**
     * Asks for transient focus on the music stream; the result is ignored.
     */
    private fun requestAudioFocus() {
        if (mAudioManager != null && mAudioManager != null) {
            mAudioManager!!.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

        }
    }

    /**
     * Uses the same listener instance that requestAudioFocus passed, so the focus request
     * registered in requestAudioFocus is the one released here.
     */
    private fun abandonAudioFocus() {
        if (mAudioManager != null && mAudioManager != null) {
            mAudioManager!!.abandonAudioFocus(mAudioFocusListener)
        }
    }

    companion object {

        const val EXTRA_VIDEO_LIST_ITEM = "extra_video_list_item"

        const val EXTRA_VIDEO_LIST_STATE = "extra_video_list_state"


        /**
         * The height is stored under the "height" literal, which is the key onCreate reads.
         */
        fun newInstance(item: VideoInfoEntity?, play_state: Int, height: Int): ShowVideoFragment {

            val args = Bundle()
            args.putParcelable(EXTRA_VIDEO_LIST_ITEM, item)
            args.putInt(EXTRA_VIDEO_LIST_STATE, play_state)
            args.putInt("height", height)
            val fragment = ShowVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reports visibility changes to the tracing session before the base class handles them.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ShowVideoFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * The tracing session start and end calls bracket the base onStart, in the same way as the
     * other lifecycle methods.
     */
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ShowVideoFragment::class.java.name,
                "com.ralvador.news.fullscreen.ShowVideoFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(ShowVideoFragment::class.java.name,
                "com.ralvador.news.fullscreen.ShowVideoFragment")
    }
}
