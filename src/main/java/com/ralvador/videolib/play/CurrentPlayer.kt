package com.ralvador.videolib.play

import android.view.ViewGroup
import com.kk.taurus.playerbase.receiver.GroupValue
import com.kk.taurus.playerbase.receiver.k_2
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.d_2

/**
 * The shared player (VideoPlayerManager) as a page that takes it over drives it, e.g. the
 * full-screen page: options for its controls ("isLandscape", "screen_switch_enable" …) kept in
 * the values its receiver groups share, where it draws, and the listener for its back and
 * full-screen buttons.
 */
object CurrentPlayer {

    private val manager: VideoPlayerManager
        get() = VideoPlayerManager.getInstance()

    private val ownValues = GroupValue()

    private var eventListener: PlayerEventListener? = null

    /** The values the receivers of the playing group share. */
    val dataStore: GroupValue
        get() = manager.getGroupValue() ?: ownValues

    var aspectRatio: AspectRatio? = null
        set(value) {
            field = value
            manager.setAspectRatio(value)
        }

    var renderLayoutOption: d_2? = null
        set(value) {
            field = value
            manager.setRenderLayoutOption(value)
        }

    /** VideoPlayerManager's state: -1 error, 0 idle … 3 started, 4 paused, 6 played to the end. */
    val state: Int
        get() = manager.getState()

    /** Prepared, playing, paused or played to the end. */
    val isInPlaybackState: Boolean
        get() = state == VideoPlayerManager.STATE_PREPARED || state == VideoPlayerManager.STATE_STARTED ||
                state == VideoPlayerManager.STATE_PAUSED || state == VideoPlayerManager.STATE_PLAYBACK_COMPLETE

    fun setOption(key: String, value: Any?) {
        dataStore.c(key, value)
    }

    fun setReceiverGroup(group: k_2?) {
        manager.setReceiverGroup(group)
    }

    /** Moves the picture into container. */
    fun setRenderView(container: ViewGroup?, attach: Boolean) {
        if (attach) {
            manager.attachContainer(container)
        }
    }

    fun setPlayerEventListener(listener: PlayerEventListener?) {
        eventListener = listener
    }

    fun getPlayerEventListener(): PlayerEventListener? = eventListener

    fun pause() {
        manager.pause()
    }

    fun resume() {
        manager.resume()
    }
}
