/*
 * Wraps a CoverAssistView, taken from an inflated list-item layout, as a player view. Almost every
 * AssistPlayer, IRenderLayoutSetter and ReceiverGroupFactory call is forwarded to it, and getters
 * fall back to 0, false or null when the view is absent. setDataSource is the main entry point. It
 * hands the source to the assist view, keeps a copy that gates play(), reads the cover URL and
 * dimensions from the source's extras, hides the tip layout and may ask VideoPlayerManager to
 * preload. The caller sets the tip text and click listeners separately.
 */
package com.ralvador.news.video

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.ext.NumberHelper
import com.ralvador.core.player.entity.NewsVideoEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.NetworkUtils
import com.ralvador.videolib.base.AssistPlayer
import com.ralvador.videolib.base.CoverAssistView
import com.ralvador.videolib.base.ReceiverGroupFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.renvato.core.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.IRenderLayoutSetter
import com.kk.taurus.playerbase.render.RenderLayoutOption

class ListItemVideoView : FrameLayout, AssistPlayer, IRenderLayoutSetter, ReceiverGroupFactory {

    /**
     * Cover URL read from the source's extras; it keeps the value from the last source that had
     * extras.
     */
    protected var mThumbnailUrl: String? = null

    private var mAssistView: CoverAssistView? = null

    /**
     * Dimensions read from extras; -1 means the key was missing or its value failed to parse.
     */
    protected var mVideoWidth = -1
    protected var mVideoHeight = -1

    constructor(context: Context) : super(context) {
        init(context)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Each constructor runs this before any forwarding method can be used. setAspectRatio comes
     * last because it forwards to mAssistView, which stays null until it is found here.
     */
    private fun init(context: Context) {
        View.inflate(context, R.layout.list_item_video_view, this)
        mTipLayout = findViewById(R.id.tip_layout)
        mVideoSize = findViewById(R.id.video_size)
        mContinuePlay = findViewById(R.id.continue_play)
        mAssistView = findViewById(R.id.assist_view)
        // The start button is the assist view's own play button, not a view from this layout, so
        // it stays null when the assist view is missing.
        mStartBtn = mAssistView?.mPlayBtn
        setAspectRatio(AspectRatio.AspectRatio_CENTER_CROP)
    }

    override fun getAudioSessionId(): Int {
        return mAssistView?.audioSessionId ?: 0
    }

    override fun isPlaying(): Boolean {
        return mAssistView?.isPlaying ?: false
    }

    override fun getCurrentPosition(): Int {
        return mAssistView?.currentPosition ?: 0
    }

    override fun getDuration(): Int {
        return mAssistView?.duration ?: 0
    }

    override fun getBufferPercentage(): Int {
        return mAssistView?.bufferPercentage ?: 0
    }

    /**
     * Forwards only after setDataSource has stored a non-null source; the updateRender overload
     * forwards without that check.
     */
    override fun play() {
        if (mDataSource != null) {
            mAssistView?.play()
        }
    }

    override fun play(updateRender: Boolean) {
        mAssistView?.play(updateRender)
    }

    override fun start(msc: Int) {
        mAssistView?.start(msc)
    }

    override fun pause() {
        mAssistView?.pause()
    }

    override fun resume() {
        mAssistView?.resume()
    }

    override fun start() {
        mAssistView?.start()
    }

    override fun stop() {
        mAssistView?.stop()
    }

    override fun seekTo(msc: Int) {
        mAssistView?.seekTo(msc)
    }

    override fun isInPlaybackState(): Boolean {
        return mAssistView?.isInPlaybackState ?: false
    }

    /**
     * Returns the assist view's source, not the copy held in mDataSource.
     */
    override fun getDataSource(): DataSource? {
        return mAssistView?.dataSource
    }

    override fun setDataSource(dataSource: DataSource?) {
        mAssistView?.setDataSource(dataSource)
        mDataSource = dataSource
        // When the source or its extras are null, the cover URL and dimensions are not cleared and
        // keep the values from an earlier call.
        dataSource?.getExtra()?.let {
            mThumbnailUrl = dataSource.getExtra().get("data_source_video_cover") as String?
            try {
                // A missing key yields -1. For example, width "640" with no height key gives 640
                // by -1.
                val width = dataSource.getExtra().get("data_source_video_width") as String?
                mVideoWidth = if (width != null) NumberHelper.toIntOrDefault(width, -1) else -1
                val height = dataSource.getExtra().get("data_source_video_height") as String?
                mVideoHeight = if (height != null) NumberHelper.toIntOrDefault(height, -1) else -1
            } catch (e: NumberFormatException) {
                // A NumberFormatException resets both dimensions, even if the width parsed before
                // the height failed.
                mVideoWidth = -1
                mVideoHeight = -1
            }

        }

        // The tip layout is hidden for every new source, whether or not preload follows.
        mTipLayout?.visibility = View.GONE

        // Network type 1 with the config flag at 0 leaves the source unhanded to the player manager
        if (NetworkUtils.instance.getNetworkType(context) == 1 && ApiConfig.instance.getAutoPlayFlag() == 0L) {
            return
        }
        // Reached in every case except the one above, including a null source.
        VideoPlayerManager.instance.preload(dataSource)
    }

    override fun setRenderLayoutParams(parent: View, view: View) {
        mAssistView?.setRenderLayoutParams(parent, view)
    }

    /**
     * Uses the assist view's params when it returns some. Otherwise it copies the parent's current
     * layout params into a FrameLayout.LayoutParams.
     */
    override fun genRenderLayoutParams(parent: View, view: View): ViewGroup.LayoutParams {
        if (mAssistView != null) {
            val params = mAssistView?.genRenderLayoutParams(parent, view)
            if (params != null) {
                return params
            }
        }
        return FrameLayout.LayoutParams(parent.layoutParams)
    }

    override fun getVideoOrientation(): Int {
        return mAssistView?.videoOrientation ?: 0
    }

    override fun setRenderLayoutOption(option: RenderLayoutOption) {
        mAssistView?.setRenderLayoutOption(option)
    }

    override fun getSuperContainerHolder(): ViewGroup? {
        return mAssistView?.superContainerHolder
    }

    override fun hasAttachedSuperContainer(): Boolean {
        return mAssistView?.hasAttachedSuperContainer() ?: false
    }

    override fun getState(): Int {
        return mAssistView?.state ?: 0
    }

    override fun setAspectRatio(aspectRatio: AspectRatio?) {
        mAssistView?.setAspectRatio(aspectRatio)
    }

    override fun setIReceiverGroupFactory(groupFactory: ReceiverGroupFactory?) {
        mAssistView?.setIReceiverGroupFactory(groupFactory)
    }

    override fun genReceiverGroup(): ReceiverGroup? {
        return mAssistView?.genReceiverGroup()
    }

    override fun setMute(isMute: Boolean) {
        mAssistView?.setMute(isMute)
    }

    /**
     * Fills mVideoSize through the video_size_new format with time and size, and an empty field
     * becomes the not-available string. For example, an empty time and size "12MB" format as
     * (not-available, "12MB"). A null entity shows only the not-available string.
     */
    fun setTip(videoInfo: NewsVideoEntity?) {
        if (videoInfo == null) {
            mVideoSize?.text = context.getString(R.string.not_available_tip)
        } else {
            val time = if (TextUtils.isEmpty(videoInfo.getVideo_time())) context.getString(R.string
                    .not_available_tip)
            else videoInfo.getVideo_time()
            val size = if (TextUtils.isEmpty(videoInfo.getSize())) context.getString(R.string
                    .not_available_tip)
            else videoInfo.getSize()
            mVideoSize?.text = context.getString(R.string.video_size_new, time, size)
        }
    }

    fun setCoverPlaceHolderImage(resId: Int) {
        mAssistView?.setCoverPlaceHolderImage(resId)
    }

    fun setCoverFailedImage(resId: Int) {
        mAssistView?.setCoverFailedImage(resId)
    }

    /**
     * Cover clicks reach the listener through the assist view's cover click hook.
     */
    fun setBgClickListener(listener: View.OnClickListener?) {
        mAssistView?.setOnCoverClickListener(listener)
    }

    /**
     * A null listener is ignored, so a factory set earlier stays in place. Otherwise a
     * VideoClickReceiverGroupFactory wrapping the listener is passed to the assist view.
     */
    fun setVideoClickListener(listener: View.OnClickListener?) {
        if (listener == null) {
            return
        }
        setIReceiverGroupFactory(VideoClickReceiverGroupFactory(context, listener))
    }

    @JvmField
    var mTipLayout: RelativeLayout? = null

    @JvmField
    var mContinuePlay: TextView? = null

    @JvmField
    var mVideoSize: TextView? = null

    @JvmField
    var mStartBtn: ImageView? = null

    /**
     * Only setDataSource writes this, and only play() reads it.
     */
    private var mDataSource: DataSource? = null
}
