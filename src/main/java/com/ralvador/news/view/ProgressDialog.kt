/*
 * A modal dialog with a fixed style that only shows a progress indicator. The content view and
 * mProgressView are set in onCreate. The indicator is made visible while the dialog is attached to
 * a window and hidden when it is detached.
 */
package com.ralvador.news.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.alvoro.kit.ProgressImageView
import com.renvato.core.R

class ProgressDialog : Dialog {
    /**
     * Stays null until onCreate runs, which the safe calls below allow for.
     */
    var mProgressView: ProgressImageView? = null

    constructor(context: Context?) : super(
        context!!,
        R.style.DialogStyle2
    )

    constructor(context: Context?, cancelable: Boolean) : super(
        context!!,
        R.style.DialogStyle2
    ) {
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)
        mProgressView = findViewById(R.id.view_list_empty_progress)
    }

    /**
     * Attach and detach pair up, so each show makes the indicator visible and each dismiss hides
     * it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mProgressView?.visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mProgressView?.visibility = View.GONE
    }

    fun setMessage(msg: String?) {
    }
}
