/*
 * Shows a dialog built from dialog_all_follow and routes its clicks to onClick; a tap on tv_know
 * is first reported to the CancelListener given at construction, then the dialog cancels itself.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.module.news.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class AllFollowDialog(context: Context?, private val mListener: CancelListener): BaseDialog(context), View.OnClickListener {
    var mKnow: TextView? = null

    /**
     * Only a tap on tv_know reaches the listener, but cancel() runs for every view that sends its
     * click here.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_know) {
            mListener.onCancel(v)
        }
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_all_follow)
        mKnow = findViewById(R.id.tv_know)
        mKnow?.setOnClickListener(this)
        resetWidth()
    }

    /**
     * Receives the tapped view just before the dialog cancels itself.
     */
    interface CancelListener {
        fun onCancel(v: View?)
    }

}
