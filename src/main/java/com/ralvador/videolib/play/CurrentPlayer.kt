package com.ralvador.videolib.play

import android.view.ViewGroup
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.GroupValue
import com.kk.taurus.playerbase.receiver.ReceiverGroup
import com.kk.taurus.playerbase.render.AspectRatio
import com.kk.taurus.playerbase.render.RenderLayoutOption
import com.ralvador.news.fullscreen.ShowVideoFragment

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

    /** What plays; a data source other than the playing one plays from the start. */
    var dataSource: DataSource?
        get() = manager.getDataSource()
        set(value) {
            if (value != null && value !== manager.getDataSource()) manager.play(value)
        }

    /** The values the receivers of the playing group share. */
    val dataStore: GroupValue
        get() = manager.getGroupValue() ?: ownValues

    var aspectRatio: AspectRatio? = null
        set(value) {
            field = value
            manager.setAspectRatio(value)
        }

    var renderLayoutOption: RenderLayoutOption? = null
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
        dataStore.putObject(key, value)
    }

    fun setConfig(key: String, value: Any?) {
        setOption(key, value)
    }

    fun getGroupValue(): GroupValue = dataStore

    /** Stops and frees the shared player. */
    fun destroy() {
        manager.release()
    }

    /** The values the player's receiver groups are made with. */
    fun getPlayerConfig(): GroupValue = dataStore

    fun setMute(isMute: Boolean) {
        manager.setMute(isMute)
    }

    fun setReceiverGroup(group: ReceiverGroup?) {
        manager.setReceiverGroup(group)
    }

    /** Moves the picture into container. */
    fun setRenderView(container: ViewGroup?, attach: Boolean) {
        if (attach) {
            manager.attachContainer(container)
        }
    }

    fun attachContainer(container: ViewGroup?, attach: Boolean) {
        setRenderView(container, attach)
    }

    /** The decoder the shared player plays on: the system MediaPlayer, the only one. */
    fun getPlayerType(): Int = PLAYER_TYPE_SYSTEM

    /** Plays on the given decoder; with the system MediaPlayer the only one, playback goes on as it is. */
    fun setPlayer(player: VideoPlayerManager.Player?) {
    }

    fun addEventListener(listener: OnPlayerEventListener?) {
        manager.addPlayerEventListener(listener)
    }

    fun removeEventListener(listener: OnPlayerEventListener?) {
        manager.removePlayerEventListener(listener)
    }

    /** The full-screen page would hear when the controls (and its comments) show or hide; this player draws no controls. */
    fun setFullScreenListener(listener: ShowVideoFragment.FullScreenListener?) {
    }

    fun setPlayUIChangeListener(listener: ShowVideoFragment.FullScreenListener?) {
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

    const val PLAYER_TYPE_SYSTEM = 0
}
