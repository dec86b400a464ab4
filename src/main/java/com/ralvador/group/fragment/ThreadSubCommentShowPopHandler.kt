/*
 * Passes a message on to the sub-comment fragment's showPop, with arg1 first and then arg2 as the
 * position.
 */
package com.ralvador.group.fragment

import android.os.Handler
import android.os.Message

class ThreadSubCommentShowPopHandler(private val fragment: ThreadSubCommentFragment) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val view = msg.arg1
        val pos = msg.arg2
        fragment.showPop(view, pos)
    }

}
