/*
 * Runs on the given looper and turns the cover's delayed-hide message into
 * setControllerState(false). Any other message code is ignored.
 */
package com.ralvador.videolib.cover

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.kk.taurus.playerbase.log.PLog

class DelayHiddenHandler(private val cover: LiveStreamControllerCover, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == cover.MSG_CODE_DELAY_HIDDEN_CONTROLLER) {
            PLog.d(cover.tag.toString(), "msg_delay_hidden...")
            cover.setControllerState(false)
        }
    }
}
