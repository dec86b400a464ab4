/*
 * A FrameLayout that shows a cover image over a player container and drives the shared
 * VideoPlayerManager singleton for one DataSource. setDataSource stores the source and reads the
 * cover URL and video size from its extras. play() pushes the receiver group, the source, the
 * aspect ratio, the layout option and the size into the manager, attaches the container and starts
 * playback. Every other control or query first calls isCurrentDataSourceInUse, which compares the
 * source the manager holds with this view's source. A view that does not own the shared player
 * therefore returns defaults and leaves playback alone, so setDataSource must come before play.
 */
package com.ralvador.videolib.base

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.ralvador.videolib.play.PlayerFactory
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.news.view.UnifyImageView
import com.renrebex.video.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.IRenderLayoutSetter
import com.kk.taurus.playerbase.render.RenderLayoutOption
import com.kk.taurus.playerbase.render.RenderLayoutSetter

open class CoverAssistView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    AssistPlayer, IRenderLayoutSetter, ReceiverGroupFactory {

    /**
     * Layout inflated in init. An overriding layout needs the thumbnail, player_view and play_btn
     * ids; any missing view leaves its field null, and the ?. calls then do nothing.
     */
    @LayoutRes
    open fun loadLayout() = R.layout.layout_assist_video_view

    /**
     * View.inflate with this as root returns the root, so this holds this view itself and serves
     * as the parent in genRenderLayoutParams.
     */
    protected var mRootView: View? = null

    private var mLayoutSetter: RenderLayoutSetter? = null
    /**
     * The option and the ratio are only stored here and reach the manager on the next play.
     */
    private var mLayoutOption: RenderLayoutOption? = null
    private var mAspectRatio: AspectRatio? = null

    /**
     * When null, genReceiverGroup falls back to PlayerFactory.
     */
    private var mIReceiverGroupFactory: ReceiverGroupFactory? = null

    private var mDataSource: DataSource? = null

    private var mThumbnail: UnifyImageView? = null
    var mPlayBtn: ImageView? = null
    private var mPlayerView: FrameLayout? = null

    /**
     * Derived from the source's extras in setDataSource and reset on each call.
     */
    private var mThumbnailUrl: String? = null
    private var mVideoWidth = 0
    private var mVideoHeight = 0
    /**
     * Placed after the property initializers, because Kotlin runs them in declaration order; a
     * later null initializer would overwrite the views found here.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        mRootView = View.inflate(context, loadLayout(), this)

        mThumbnail = findViewById(R.id.thumbnail)
        mPlayerView = findViewById(R.id.player_view)
        mPlayBtn = findViewById(R.id.play_btn)

        mLayoutSetter = RenderLayoutSetter()
    }

    fun setOnCoverClickListener(listener: View.OnClickListener?) {
        mThumbnail?.setOnClickListener(listener)
        mThumbnail?.setOnClickListener(listener)
    }

    fun setCoverPlaceHolderImage(resId: Int) {
        mThumbnail?.hierarchy?.setPlaceholderImage(resId)
    }

    /**
     * 占位图加载失败
     */
    fun setCoverFailedImage(resId: Int) {
        mThumbnail?.hierarchy?.setFailureImage(resId)
    }

    //获取视频状态是否被占用
    private fun isCurrentDataSourceInUse() : Boolean {
        // No group value means the manager holds no source, so this view cannot own the player.
        if (VideoPlayerManager.getInstance().getGroupValue() == null) {
            return false
        }

        // Reads the source that play() stored under "data_source".
        val dataSource = VideoPlayerManager.getInstance().getGroupValue()?.get<DataSource?>("data_source")
        //  使用url判断
        if (dataSource != null && !TextUtils.isEmpty(dataSource.getData()) && mDataSource != null && !TextUtils.isEmpty(
                mDataSource?.getData()
            ) && dataSource.getData() == mDataSource?.getData()) {
            return true
        }

        //  使用vid判断
        val tmpMap = dataSource?.getExtra()
        // Fallback when the URLs are empty or differ. Both vids must be non-empty, so two sources
        // without a vid never match.
        val mapMap = mDataSource?.getExtra()
        return tmpMap != null && mapMap != null &&
                !TextUtils.isEmpty(tmpMap["data_source_tt_vid"]) &&
                !TextUtils.isEmpty(mapMap["data_source_tt_vid"]) &&
                tmpMap["data_source_tt_vid"] == mapMap["data_source_tt_vid"]
    }

    override fun hasAttachedSuperContainer(): Boolean {
        // True when the player container holds any child view.
        return (mPlayerView?.childCount ?: 0) > 0
    }

    override fun getSuperContainerHolder(): ViewGroup? {
        return mPlayerView
    }

    /**
     * False while another view's source is playing.
     */
    override fun isPlaying(): Boolean {
        return VideoPlayerManager.getInstance().isPlaying() && isCurrentDataSourceInUse()
    }

    override fun getState(): Int {
        // -2 when this view is not the owner; otherwise the manager's state.
        return if (isCurrentDataSourceInUse()) VideoPlayerManager.getInstance().getState()
                else -2

    }

    override fun isInPlaybackState(): Boolean {
        // The -2 from getState and the manager codes -1, 0, 1 and 5 all count as not in playback;
        // any other state counts as in playback.
        val state = getState()
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 5
    }

    override fun getCurrentPosition(): Int {
        // Position, duration, buffer and session all fall back to 0 when this view is not the
        // owner or the player is null.
        return if (isCurrentDataSourceInUse()) VideoPlayerManager.getInstance().getCurrentPosition()
        else 0
    }

    override fun getDuration(): Int {
        return if (isCurrentDataSourceInUse())
            VideoPlayerManager.getInstance().getPlayer()?.getDuration() ?: 0
        else 0
    }

    override fun getBufferPercentage(): Int {
        return if (isCurrentDataSourceInUse())
            VideoPlayerManager.getInstance().getPlayer()?.getBufferPercentage() ?: 0
        else 0
    }

    override fun getAudioSessionId(): Int {
        return if (isCurrentDataSourceInUse())
            VideoPlayerManager.getInstance().getPlayer()?.getAudioSessionId() ?: 0
        else 0
    }

    override fun getVideoOrientation(): Int {
        // For example, 1920x1080 gives 2, 720x1280 gives 1 and 1080x1080 gives 3; a zero
        // dimension, from missing or unparsable extras, gives 0.
        return if (mVideoWidth == 0 || mVideoHeight == 0) 0
        else when {
                        mVideoWidth > mVideoHeight -> 2
                        mVideoWidth < mVideoHeight -> 1
                        else -> 3
                    }
    }

    override fun setAspectRatio(aspectRatio: AspectRatio?) {
        // Stored only; it is applied to the manager on the next play.
        this.mAspectRatio = aspectRatio
    }

    override fun getDataSource(): DataSource? {
        return mDataSource
    }

    override fun setIReceiverGroupFactory(factory: ReceiverGroupFactory?) {
        this.mIReceiverGroupFactory = factory
    }

    override fun genReceiverGroup(): ReceiverGroup? {
        // A custom factory takes priority; otherwise the group is built from the manager's current
        // group value.
        return if (mIReceiverGroupFactory != null) mIReceiverGroupFactory?.genReceiverGroup()
                else PlayerFactory.getInstance().createReceiverGroup(context, VideoPlayerManager.getInstance().getGroupValue())
    }

    override fun play() {

        // Without a source nothing happens and the cover stays shown.
        if (mDataSource == null) return
        mThumbnail?.visibility = View.GONE
        VideoPlayerManager.getInstance().setReceiverGroup(genReceiverGroup())
        // Storing the source in the group value makes later isCurrentDataSourceInUse checks treat
        // this view as the owner.
        VideoPlayerManager.getInstance().getGroupValue()?.putObject("data_source", mDataSource)
        VideoPlayerManager.getInstance().setAspectRatio(mAspectRatio)
        VideoPlayerManager.getInstance().setRenderLayoutOption(mLayoutOption)
        VideoPlayerManager.getInstance().setVideoSize(mVideoWidth, mVideoHeight)
        // The container is attached before play, so output renders inside this view.
        VideoPlayerManager.getInstance().attachContainer(mPlayerView)
        VideoPlayerManager.getInstance().play(mDataSource)
    }

    override fun start() {
        if (isCurrentDataSourceInUse()) {
            // Starts from position 0; start(msc) starts from the given position.
            VideoPlayerManager.getInstance().start(0)
        }
    }

    override fun start(msc: Int) {
        if (isCurrentDataSourceInUse()) {
            VideoPlayerManager.getInstance().start(msc)
        }
    }

    override fun resume() {
        if (isCurrentDataSourceInUse()) {
            VideoPlayerManager.getInstance().resume()
        }
    }

    override fun stop() {
        if (isCurrentDataSourceInUse()) {
            VideoPlayerManager.getInstance().stop()
        }
    }

    override fun pause() {
        if (isCurrentDataSourceInUse()) {
            VideoPlayerManager.getInstance().pause()
        }
    }

    override fun seekTo(msc: Int) {
        if (isCurrentDataSourceInUse()) {
            // Goes to the player directly and is skipped when the player is null.
            VideoPlayerManager.getInstance().getPlayer()?.seekTo(msc)
        }
    }

    override fun setMute(isMute: Boolean) {
        if (isCurrentDataSourceInUse()) {
            VideoPlayerManager.getInstance().setMute(isMute)
        }
    }

    override fun setDataSource(dataSource: DataSource?) {
        this.mDataSource = dataSource
        // Cover URL and size are reset so that values from a previous source do not carry over.
        mThumbnailUrl = null
        mVideoWidth = 0
        mVideoHeight = 0
        if (dataSource?.getExtra() != null) {
            mThumbnailUrl = this.mDataSource?.getExtra()?.get("data_source_video_cover")

            try {
                // A non-numeric value such as "abc" makes toInt throw; both sizes then go back to
                // 0, even if the width had already parsed.
                mVideoWidth = dataSource?.getExtra()?.get("data_source_video_width")?.toInt() ?: 0
                mVideoHeight = dataSource?.getExtra()?.get("data_source_video_height")?.toInt() ?: 0
            } catch (ex : Exception) {
                mVideoWidth = 0
                mVideoHeight = 0
            }
        }

        // An empty or missing cover URL hides the thumbnail.
        if(!TextUtils.isEmpty(mThumbnailUrl)) {
            mThumbnail?.visibility = View.VISIBLE
            mThumbnail?.setImageURI(mThumbnailUrl)
        }
        else {
            mThumbnail?.visibility = View.GONE
        }
    }

    override fun setRenderLayoutOption(option: RenderLayoutOption) {
        // Saves the option for the next play and sizes the thumbnail with the same render layout,
        // relative to this view.
        mLayoutOption = option
        mLayoutSetter?.setRenderLayoutOption(option)
        mThumbnail?.layoutParams = genRenderLayoutParams(mRootView, mThumbnail)
    }

    override fun setRenderLayoutParams(parent: View, view: View) {
        mLayoutSetter?.setRenderLayoutParams(parent, view)
    }

    override fun genRenderLayoutParams(parent: View?, view: View?): ViewGroup.LayoutParams? {
        return mLayoutSetter?.genRenderLayoutParams(parent, view)
    }

    override fun play(updateRender: Boolean) {
        if (updateRender) {
            play()
        }
        else {
            if (mDataSource == null) return
            mThumbnail?.visibility = View.GONE
            VideoPlayerManager.getInstance().setReceiverGroup(genReceiverGroup())
            VideoPlayerManager.getInstance().getGroupValue()?.putObject("data_source", mDataSource)
            VideoPlayerManager.getInstance().setAspectRatio(mAspectRatio)
            VideoPlayerManager.getInstance().setRenderLayoutOption(mLayoutOption)
            VideoPlayerManager.getInstance().setVideoSize(mVideoWidth, mVideoHeight)
            VideoPlayerManager.getInstance().attachContainer(mPlayerView)
            VideoPlayerManager.getInstance().resume()
        }
    }
}
