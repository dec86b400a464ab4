package com.ralvador.videolib.play

import android.content.Context
import com.kk.taurus.playerbase.receiver.GroupValue
import com.kk.taurus.playerbase.receiver.ReceiverGroup

/**
 * Builds the receiver groups the shared player plays with.
 */
class PlayerFactory private constructor() {

    /** A group sharing the given values (a fresh set when there are none). */
    fun createReceiverGroup(context: Context?, groupValue: GroupValue?): ReceiverGroup {
        return ReceiverGroup(groupValue)
    }

    /** The group of a player that shows its own controls (back, full screen); same shared values. */
    fun createControllerReceiverGroup(context: Context?, groupValue: GroupValue?): ReceiverGroup {
        return ReceiverGroup(groupValue)
    }

    /** The group of a live stream's player; same shared values. */
    fun createLiveReceiverGroup(context: Context?, groupValue: GroupValue?): ReceiverGroup {
        return ReceiverGroup(groupValue)
    }

    /** The group of a recorded video's player; same shared values. */
    fun createVideoReceiverGroup(context: Context?, groupValue: GroupValue?): ReceiverGroup {
        return ReceiverGroup(groupValue)
    }

    /** The decoder of the given type for the shared player: the system MediaPlayer it plays on. */
    fun createPlayer(context: Context?, type: Int): VideoPlayerManager.Player? {
        return VideoPlayerManager.getInstance().getPlayer()
    }

    companion object {
        private val sInstance = PlayerFactory()

        @JvmStatic
        fun getInstance(): PlayerFactory = sInstance

        @JvmStatic
        fun instance(): PlayerFactory = sInstance

        @JvmStatic
        fun get(): PlayerFactory = sInstance

        @JvmStatic
        fun getFactory(): PlayerFactory = sInstance
    }
}
