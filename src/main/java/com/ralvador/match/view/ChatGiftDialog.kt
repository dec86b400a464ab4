/*
 * Shows a dialog inflated from dialog_chat_gift whose tv_know view is the only control wired to
 * it; tapping it calls the optional CancelListener with that view and then cancels the dialog.
 */
package com.ralvador.match.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.match.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ChatGiftDialog(context: Context?, private val mListener: CancelListener?) : BaseDialog(context), View.OnClickListener {

    var mKnow: TextView? = null

    override fun onClick(v: View) {
        if (v.id == R.id.tv_know) {
            mListener?.onCancel(v)
        }
        // Cancel runs for any clicked view, after the listener, so onCancel sees the dialog still
        // open.
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_gift)
        mKnow = findViewById(R.id.tv_know)
        mKnow?.setOnClickListener(this)
        resetWidth()
    }


    interface CancelListener {
        fun onCancel(v: View?)
    }
}
