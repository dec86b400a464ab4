/*
 * Hosts one CoverAssistView and drives playback of a single video or live stream through it. The
 * view is bound in onCreateView via initView, so mAssistView is null before that and play, pause
 * and stop do nothing until then. setUp must follow view creation: it stops current playback,
 * builds a DataSource whose extras carry the view size, live flag and cover, then hands it both to
 * the view and to the shared VideoPlayerManager. Lifecycle hooks pause on onPause, stop on
 * onDestroy and reset the shared player settings on each resume, with monitoring session calls
 * bracketing them.
 */
package com.ralvador.match.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.danikula.videocache.ext.NumberHelper
import com.ralvador.match.R
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.util.AppUtils
import com.ralvador.videolib.base.CoverAssistView
import com.ralvador.videolib.base.ReceiverGroupFactory
import com.ralvador.videolib.play.PlayerFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.core.AppContextHolder
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.RenderLayoutOption
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.ss.ttvideoengine.TTVideoEngine
import java.util.HashMap

@NBSInstrumented
class LotteryVideoFragment : BaseFragment() {
    /**
     * Bound in initView and null before onCreateView; every use goes through a safe call.
     */
    private var mAssistView: CoverAssistView? = null
    /**
     * -1 means an unknown size; setUp fills this and mVideoHeight from the DataSource extras and
     * passes them as the render layout's maximums.
     */
    protected var mVideoWidth = -1
    protected var mVideoHeight = -1
    private var mDataSource: DataSource? = null

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Uses center-crop scaling, and a tap on the cover starts playback through play(), with the
     * click instrumentation calls around it.
     */
    private fun initView(view: View) {
        mAssistView = view.findViewById(R.id.assist_view)
        mAssistView?.setAspectRatio(AspectRatio.AspectRatio_CENTER_CROP)
        mAssistView?.setOnCoverClickListener { v ->
            NBSActionInstrumentation.onClickEventEnter(v)
            play()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the fragment's creation is inside the trace.
        NBSTraceEngine.startTracingInFragment(this::class.java.getName())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.getName(), "com.ralvador.match.fragment.LotteryVideoFragment", container)
        // Inflated with a null root, so the layout root's own layout_ attributes are not resolved
        // against the container.
        val view = inflater.inflate(R.layout.lottery_fragment_video, null)
        initView(view)
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.getName(), "com.ralvador.match.fragment.LotteryVideoFragment")
        return view
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.getName(), "com.ralvador.match.fragment.LotteryVideoFragment", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.getName(), "com.ralvador.match.fragment.LotteryVideoFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping after super.onDestroy ends playback when the fragment is destroyed, not just
        // hidden.
        stop()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.getName(), this)
        super.onPause()
        // Playback pauses whenever the fragment leaves the foreground; nothing here resumes it
        // automatically.
        pause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.getName(), "com.ralvador.match.fragment.LotteryVideoFragment")
        super.onResume()
        // On every resume the engine is resumed and the shared manager is reset for this screen.
        TTVideoEngine.onResume()
        // Writes false to the shared controller_top_enable flag; other screens using the same
        // manager see this value.
        VideoPlayerManager.getInstance().putBoolean("controller_top_enable", false)
        // A new listener with empty handlers is installed each time, so back and toggle-screen
        // events from the player are ignored while this fragment is resumed.
        VideoPlayerManager.getInstance().setPlayerEventListener(ControllerEventListener())
        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.getName(), "com.ralvador.match.fragment.LotteryVideoFragment")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.getName())
        super.setUserVisibleHint(isVisibleToUser)
    }

    //--------- 播放控制 ----------//


    fun pause() {
        mAssistView?.pause()
    }

    fun play() {
        mAssistView?.play()
    }

    /**
     * Call only after onCreateView; isLive picks the URL type extra and the receiver group, and
     * coverUrl is added only when non-empty.
     */
    fun setUp(url: String?, isLive: Boolean, coverUrl: String?) {
        // Stops whatever is playing before the source is replaced.
        mAssistView?.stop()

        val dataSource = DataSource(url)
        val params = HashMap<String, String>()
        // Records the view's current pixel size as strings, e.g. a 1080x608 view gives "1080" and
        // "608"; an unlaid-out view reports 0, and a null view gives the text "null".
        params.put("data_source_video_width", mAssistView?.width.toString() + "")
        params.put("data_source_video_height", mAssistView?.height.toString() + "")

        if (isLive) {
            params.put("data_source_url_type", "value_url_live_stream")
        }
        // TextUtils.isEmpty treats null as empty, so coverUrl is non-null past this check.
        if (!TextUtils.isEmpty(coverUrl)) {
            params.put("data_source_video_cover", coverUrl!!)
        }
        dataSource.setExtra(params)

        dataSource.setUserAgent(AppUtils.getUserAgent(AppContextHolder.getContext()))

        // The view gets the source before render options and the receiver factory are set below.
        mAssistView?.setDataSource(dataSource)

        mDataSource = dataSource

        // Reads back the sizes just written, e.g. "1080" becomes 1080; a missing key or a
        // NumberFormatException yields -1 for both.
        if (dataSource.getExtra() != null) {
            try {
                mVideoWidth = if (dataSource.getExtra().get("data_source_video_width") != null) NumberHelper.toIntOrDefault((dataSource.getExtra().get("data_source_video_width") as String), -1) else -1
                mVideoHeight = if (dataSource.getExtra().get("data_source_video_height") != null) NumberHelper.toIntOrDefault((dataSource.getExtra().get("data_source_video_height") as String), -1) else -1
            } catch (e: NumberFormatException) {
                mVideoWidth = -1
                mVideoHeight = -1
            }

        }

        // The parsed sizes cap the render layout, staying -1 when unknown.
        val option = RenderLayoutOption()
        option.setMaxWidth(mVideoWidth)
        option.setMaxHeight(mVideoHeight)
        mAssistView?.setRenderLayoutOption(option)

        // Live streams get the live receiver group and plain videos the video one, both built from
        // the shared videoProfile; the factory yields null if PlayerFactory.getInstance() returns
        // null.
        if (isLive) {
            mAssistView?.setIReceiverGroupFactory(object : ReceiverGroupFactory {
                override fun genReceiverGroup(): ReceiverGroup? {
                    return PlayerFactory.getInstance()?.createLiveReceiverGroup(context,
                            VideoPlayerManager.getInstance().videoProfile)
                }
            })
        } else {
            mAssistView?.setIReceiverGroupFactory(object : ReceiverGroupFactory {
                override fun genReceiverGroup(): ReceiverGroup? {
                    return PlayerFactory.getInstance()?.createVideoReceiverGroup(context,
                            VideoPlayerManager.getInstance().videoProfile)
                }
            })
        }

        // Also registers the source with VideoPlayerManager, even when mAssistView is null.
        VideoPlayerManager.setDataSource(dataSource)
    }

    fun stop() {
        mAssistView?.stop()
    }

    companion object {
        /**
         * Builds an instance with no arguments; the stream is supplied later through setUp.
         */
        fun create(): LotteryVideoFragment {
            return LotteryVideoFragment()
        }
    }
}
