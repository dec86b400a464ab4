/*
 * Shows a match's live stream above one line of chat status. setup decides from the model's
 * living_info whether the module is visible. setupVideoView builds the player's data source and
 * uses the video view's tag as the last bound url, so repeated updates do not reload it. A new
 * stream is reset and started through the autoplay only if setAutoPlay was called before setup.
 * The chat callbacks all lead to showChatText, which writes the line and hides it when the text is
 * empty. onPause and onResume pass the lifecycle on to the player.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.module.news.R
import com.ralvador.news.chat.im.ConnectionStatus
import com.ralvador.news.model.MessageModel
import com.ralvador.news.model.SuperMatchModel
import com.ralvador.news.video.AutoPlay
import com.ralvador.news.video.ListItemVideoView
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.kk.taurus.playerbase.entity.DataSource

/**
 * 超级比赛卡片的直播模块：比赛的直播视频，下方一行显示聊天室的状态或最新一条消息
 */
class LiveModuleView : LinearLayout {

    private var mAutoPlay: AutoPlay? = null
    /**
     * Readable from outside but assigned only in init, from the inflated layout.
     */
    var videoView: ListItemVideoView? = null
        private set
    private var mChatText: TextView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.supermatch_live_layout, this)
        videoView = findViewById(R.id.video)
        mChatText = findViewById(R.id.chat_message)
        // Height is 9/16 of the screen width, truncated; for example, 1080 gives 607.
        videoView?.layoutParams?.height = (StringUtils.instance.getScreenWidth() * 9f / 16).toInt()
    }

    fun setAutoPlay(autoPlay: AutoPlay?) {
        mAutoPlay = autoPlay
    }

    /**
     * Shows the match's live stream while living_info says the match is live and gives a url;
     * otherwise the whole module is hidden.
     */
    fun setup(model: SuperMatchModel?, update: Boolean) {
        val living = model?.living_info
        // Both conditions matter: live_flag must be exactly true (null counts as false), and
        // live_url must then be non-empty.
        val url = if (living?.live_flag == true) living.live_url else null
        if (TextUtils.isEmpty(url)) {
            visibility = View.GONE
            // An empty tag means the next call with a real url is not skipped.
            videoView?.tag = ""
            return
        }
        visibility = View.VISIBLE
        setupVideoView(url, update)
    }

    private fun setupVideoView(url: String?, update: Boolean) {
        // Without a video view there is nothing to bind, so the call returns before the tag is
        // touched.
        val videoView = videoView ?: return
        videoView.visibility = View.VISIBLE
        // With update, the same url as last bound keeps the current player as it is.
        if (update && url == videoView.tag) {
            return
        }
        // The tag is stored before loading, so a later setup with update and the same url returns
        // early.
        videoView.tag = url

        val data = DataSource(url)
        val dataSourceExtras = HashMap<String, String>()
        val width: Int = StringUtils.instance.getScreenWidth()
        // The same 16:9 size as the height set in init is passed in the extras; a width of 720
        // gives 405.
        val height = (width * 9f / 16).toInt()
        Logger2.instance.d(TAG, "视频的宽高: $width , $height")
        dataSourceExtras["data_source_video_width"] = "$width"
        dataSourceExtras["data_source_video_height"] = "$height"
        // Marks the data source as a live stream url for the player.
        dataSourceExtras["data_source_url_type"] = "value_url_live_stream"
        data.setExtra(dataSourceExtras)
        videoView.setDataSource(data)

        // Any tip layer left over from an earlier stream is hidden; the continue button below
        // hides it again before playing.
        videoView.mTipLayout?.visibility = View.GONE
        // The list's autoplay starts the new stream once the row has been laid out.
        mAutoPlay?.reset()
        mAutoPlay?.scrollInPlay(500)

        // The listeners are set again on each new url and replace the earlier ones.
        videoView.setBgClickListener {
            videoView.play()
        }
        videoView.mContinuePlay?.setOnClickListener {
            videoView.mTipLayout?.visibility = View.GONE
            videoView.play()
        }
    }

    fun onPause() {
        videoView?.pause()
    }

    fun onResume() {
        videoView?.let {
            // Only a visible player that is not playing is started, so resume never restarts a
            // running stream or plays a hidden module.
            if (it.visibility == View.VISIBLE && !it.isPlaying) {
                it.play()
            }
        }
    }

    // 聊天室回调：下方一行显示连接状态，或最新一条消息

    fun onEmptyLoading() {
        showChatText(context.getString(R.string.chat_connecting))
    }

    fun onConnectionSuccess() {
        // A successful connection clears the status line until a message arrives.
        showChatText(null)
    }

    fun onConnectionResume(connection: ConnectionStatus?) {
        showChatText(null)
    }

    fun onConnectionFail() {
        showChatText(context.getString(R.string.chat_unconnected))
    }

    fun onQuerySuccess(models: List<MessageModel>?) {
        // Only the last message of a query is shown; a null or empty list leaves the current line
        // unchanged.
        showMessage(models?.lastOrNull())
    }

    fun onQueryFail() {
        showChatText(context.getString(R.string.chat_load_failed))
    }

    /**
     * The danmaku list is not used; only the single new message is shown.
     */
    fun onMessageReceived(danmakus: ArrayList<MessageModel>?, message: MessageModel?) {
        showMessage(message)
    }

    fun onEmpty(message: String?) {
        showChatText(message)
    }

    private fun showMessage(message: MessageModel?) {
        // Messages without text leave the current line as it is rather than clearing it.
        if (message == null || TextUtils.isEmpty(message.message)) {
            return
        }
        // A message with a sender shows as, for example, "user A: Goal"; without a user name, only
        // the text is shown.
        showChatText(if (TextUtils.isEmpty(message.userName)) message.message else "${message.userName}: ${message.message}")
    }

    /** Empty text hides the line. */
    private fun showChatText(text: String?) {
        mChatText?.text = text
        mChatText?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    companion object {
        const val TAG = "LiveModuleView"
    }
}
