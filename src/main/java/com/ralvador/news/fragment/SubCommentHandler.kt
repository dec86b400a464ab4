/*
 * Handler on the given looper that turns messages with what 1 or 2 into fragment.showPop calls,
 * passing arg1 as item position, arg2 as reply position and what itself; other codes do nothing.
 */
package com.ralvador.news.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation

@NBSInstrumented
class SubCommentHandler(private val fragment: SubCommentFragment, looper: Looper) : Handler(looper) {
    @Transient
    @JvmField
    var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()

    /**
     * The pre and suf instrumentation calls bracket the whole handling.
     */
    override fun handleMessage(msg: Message) {
        NBSRunnableInstrumentation.preRunMethod(this)
        super.handleMessage(msg)
        val itemPosition = msg.arg1
        val replyPosition = msg.arg2
        when (msg.what) {
            1, 2 -> fragment.showPop(itemPosition, replyPosition, msg.what)
        }
        NBSRunnableInstrumentation.sufRunMethod(this)
    }

}
