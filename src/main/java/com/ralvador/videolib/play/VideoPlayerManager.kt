package com.ralvador.videolib.play

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import com.alvoro.core.Logger
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.GroupValue
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.RenderLayoutOption
import com.kk.taurus.playerbase.render.RenderLayoutSetter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one video player the lists share: it plays one data source at a time on a TextureView that
 * moves into the container of whichever view plays. States: -1 error, 0 idle, 1 initialized,
 * 2 prepared, 3 started, 4 paused, 5 stopped, 6 played to the end. Listeners hear -99005 when it
 * pauses, -99007 when a
 * playback stops and -99016 when it reaches the end, with the data source ("serializable_data"),
 * the position playback started from ("long_arg1") and the position reached ("long_arg2"); -99015
 * when the picture starts.
 */
class VideoPlayerManager private constructor() {

    /** The playing media: duration, buffered percentage, audio session and seeking. */
    inner class Player {
        fun getDuration(): Int = if (isPrepared()) mediaPlayer?.duration ?: 0 else 0

        fun getBufferPercentage(): Int = bufferPercentage

        fun getAudioSessionId(): Int = mediaPlayer?.audioSessionId ?: 0

        fun seekTo(msc: Int) {
            if (isPrepared()) mediaPlayer?.seekTo(msc)
        }
    }

    private var mediaPlayer: MediaPlayer? = null
    private val mediaInfo = Player()
    private var receiverGroup: ReceiverGroup? = null
    private var dataSource: DataSource? = null
    private var state = STATE_IDLE
    private var bufferPercentage = 0
    private var startFrom = 0
    private var pendingStart = 0
    private var mute = false
    private var aspectRatio: AspectRatio? = null
    private val layoutSetter = RenderLayoutSetter()
    private var videoWidth = 0
    private var videoHeight = 0
    private var renderView: TextureView? = null
    private var surface: Surface? = null
    private val listeners = CopyOnWriteArrayList<OnPlayerEventListener>()

    fun getPlayer(): Player? = if (mediaPlayer == null) null else mediaInfo

    /** The shared player as the feed's live rows drive it (currentPlayer()). */
    val player: CurrentPlayer
        @JvmName("rowPlayer") get() = CurrentPlayer

    fun getGroupValue(): GroupValue? = receiverGroup?.getGroupValue()

    /** The values the player's receivers share (the current player's store). */
    val videoProfile: GroupValue
        get() = CurrentPlayer.dataStore

    /** Sets a shared value for the player's receivers (e.g. whether the top controller shows). */
    fun putBoolean(key: String, value: Boolean) {
        CurrentPlayer.dataStore.putBoolean(key, value, true)
    }

    /** The screen that handles the player controls' back and full-screen keys. */
    fun setPlayerEventListener(listener: PlayerEventListener?) {
        CurrentPlayer.setPlayerEventListener(listener)
    }

    /** The receiver group the player plays with (the last one set). */
    fun getReceiverGroup(): ReceiverGroup? = receiverGroup

    fun setReceiverGroup(group: ReceiverGroup?) {
        receiverGroup = group
        renderView?.setOnClickListener(group?.getOnClickListener())
    }

    fun getState(): Int = state

    fun getDataSource(): DataSource? = dataSource

    fun isPlaying(): Boolean = state == STATE_STARTED

    fun getCurrentPosition(): Int = if (isPrepared()) mediaPlayer?.currentPosition ?: 0 else 0

    fun setAspectRatio(aspectRatio: AspectRatio?) {
        this.aspectRatio = aspectRatio
    }

    fun setRenderLayoutOption(option: RenderLayoutOption?) {
        layoutSetter.setRenderLayoutOption(option)
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    /** Moves the render view into the container (out of the one it was in). */
    fun attachContainer(container: ViewGroup?) {
        if (container == null) return
        val render = renderView?.takeIf { it.context === container.context } ?: TextureView(container.context).also {
            (renderView?.parent as? ViewGroup)?.removeView(renderView)
            it.surfaceTextureListener = surfaceListener
            renderView = it
        }
        render.setOnClickListener(receiverGroup?.getOnClickListener())
        (render.parent as? ViewGroup)?.removeView(render)
        container.addView(render, layoutSetter.genRenderLayoutParams(container, render))
    }

    /** Plays the data source from the start, stopping what played before. */
    fun play(dataSource: DataSource?) {
        play(dataSource, 0)
    }

    fun play(dataSource: DataSource?, startPosition: Int) {
        stop()
        releasePlayer()
        this.dataSource = dataSource
        val url = dataSource?.getData() ?: return
        startFrom = startPosition
        pendingStart = startPosition
        bufferPercentage = 0
        val mp = MediaPlayer()
        mediaPlayer = mp
        try {
            mp.setOnPreparedListener {
                state = STATE_PREPARED
                applyMute()
                if (pendingStart > 0) mp.seekTo(pendingStart)
                mp.start()
                state = STATE_STARTED
                dispatch(EVENT_RENDER_START, pendingStart)
            }
            mp.setOnCompletionListener {
                state = STATE_PLAYBACK_COMPLETE
                dispatch(EVENT_PLAY_COMPLETE, getCurrentPosition())
            }
            mp.setOnErrorListener { _, what, extra ->
                Logger.log(TAG, "error $what/$extra playing $url")
                state = STATE_ERROR
                true
            }
            mp.setOnBufferingUpdateListener { _, percent -> bufferPercentage = percent }
            mp.setDataSource(url)
            surface?.let { mp.setSurface(it) }
            state = STATE_INITIALIZED
            mp.prepareAsync()
        } catch (ex: Exception) {
            Logger.log(TAG, "can't play $url: $ex")
            state = STATE_ERROR
        }
    }

    /** Starts the prepared video at the given position (ms). */
    fun start(msc: Int) {
        val mp = mediaPlayer ?: return
        if (isPrepared()) {
            if (msc > 0) mp.seekTo(msc)
            mp.start()
            state = STATE_STARTED
        } else {
            pendingStart = msc
        }
    }

    fun resume() {
        if (state == STATE_PAUSED || state == STATE_PREPARED) {
            mediaPlayer?.start()
            state = STATE_STARTED
        }
    }

    fun pause() {
        if (state == STATE_STARTED) {
            mediaPlayer?.pause()
            state = STATE_PAUSED
            dispatch(EVENT_PAUSE, getCurrentPosition())
        }
    }

    fun stop() {
        if (isPrepared() || state == STATE_INITIALIZED) {
            val position = getCurrentPosition()
            try {
                mediaPlayer?.stop()
            } catch (ex: IllegalStateException) {
                Logger.log(TAG, "stop: $ex")
            }
            state = STATE_STOPPED
            dispatch(EVENT_STOP, position)
        }
    }

    fun setMute(isMute: Boolean) {
        mute = isMute
        applyMute()
    }

    /** Nothing is buffered ahead: a data source is fetched when it plays. */
    fun preload(dataSource: DataSource?) {
        Logger.log(TAG, "preload " + dataSource?.getData())
    }

    /** Pauses playback while the activity is in the background. */
    fun register(activity: Activity?) {
        activity?.application?.registerActivityLifecycleCallbacks(object : SimpleLifecycle() {
            override fun onActivityPaused(a: Activity) {
                if (a === activity) pause()
            }

            override fun onActivityDestroyed(a: Activity) {
                if (a === activity) {
                    a.application.unregisterActivityLifecycleCallbacks(this)
                    if (renderView?.context === a) {
                        (renderView?.parent as? ViewGroup)?.removeView(renderView)
                        renderView = null
                    }
                }
            }
        })
    }

    fun addPlayerEventListener(listener: OnPlayerEventListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun removePlayerEventListener(listener: OnPlayerEventListener?) {
        listeners.remove(listener)
    }

    /** Stops, frees the player and takes the render view out of its container. */
    fun release() {
        stop()
        releasePlayer()
        (renderView?.parent as? ViewGroup)?.removeView(renderView)
        state = STATE_IDLE
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun isPrepared(): Boolean =
        state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE

    private fun applyMute() {
        val volume = if (mute) 0f else 1f
        if (isPrepared()) mediaPlayer?.setVolume(volume, volume)
    }

    private fun dispatch(eventCode: Int, position: Int) {
        val bundle = Bundle()
        bundle.putSerializable("serializable_data", dataSource)
        bundle.putLong("long_arg1", startFrom.toLong())
        bundle.putLong("long_arg2", position.toLong())
        for (listener in listeners) {
            listener.onPlayerEvent(eventCode, bundle)
        }
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            surface?.release()
            surface = Surface(texture).also { mediaPlayer?.setSurface(it) }
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            mediaPlayer?.setSurface(null)
            surface?.release()
            surface = null
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    private open class SimpleLifecycle : android.app.Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, b: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    }

    companion object {
        private const val TAG = "VideoPlayerManager"
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_INITIALIZED = 1
        const val STATE_PREPARED = 2
        const val STATE_STARTED = 3
        const val STATE_PAUSED = 4
        const val STATE_STOPPED = 5
        const val STATE_PLAYBACK_COMPLETE = 6
        const val EVENT_PAUSE = -99005
        const val EVENT_STOP = -99007
        const val EVENT_PLAY_COMPLETE = -99016
        const val EVENT_RENDER_START = -99015

        private val sInstance by lazy { VideoPlayerManager() }

        /** The data source the last bound ad video showed. */
        @JvmStatic
        var currentDataSource: DataSource? = null

        @JvmStatic
        fun getInstance(): VideoPlayerManager = sInstance

        /** An ad video view now shows this data source. */
        @JvmStatic
        fun updateDataSource(dataSource: DataSource?) {
            currentDataSource = dataSource
        }

        /** The shared player as a page that takes it over drives it. */
        @JvmStatic
        fun currentPlayer(): CurrentPlayer = CurrentPlayer

        /** currentPlayer() as the full-screen pages and the tab video view name it. */
        val player: CurrentPlayer
            @JvmName("sharedPlayer") get() = CurrentPlayer

        fun getPlayer(): CurrentPlayer = CurrentPlayer

        /** A list view now shows this data source (updateDataSource). */
        fun setDataSource(dataSource: DataSource?) {
            updateDataSource(dataSource)
        }

        val videoPlayer: CurrentPlayer
            get() = CurrentPlayer

        /** The shared player plays this data source from the start. */
        fun bindDataSource(dataSource: DataSource?) {
            sInstance.play(dataSource)
        }

        val instance: VideoPlayerManager
            @JvmName("sharedInstance") get() = sInstance
    }
}
