/*
 * A progress dialog that shows a ProgressImageView above one line of text. The constructor text is
 * stored and written to the TextView only when onCreate inflates the layout. The spinner is made
 * visible on window attach and hidden on detach.
 */
package com.ralvador.core.prompt

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alvoro.kit.ProgressImageView
import com.renvato.core.R

class ProgressContentDialog : Dialog {

    var mProgressView: ProgressImageView? = null
    var mTvContent: TextView? = null
    var mContent: String

    /**
     * Both constructors require a non-null context, because !! throws otherwise. Both use
     * R.style.DialogStyle.
     */
    constructor(context: Context?, content: String) : super(context!!, R.style.DialogStyle) {
        mContent = content
    }

    constructor(context: Context?, cancelable: Boolean, content: String) : super(
        context!!,
        R.style.DialogStyle
    ) {
        setCancelable(cancelable)
        mContent = content
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mProgressView?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_content)
        mProgressView = findViewById(R.id.view_list_empty_progress)
        mTvContent = findViewById(R.id.tv_content)
        mTvContent?.text = mContent
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mProgressView?.visibility = View.GONE
    }

    /**
     * Before onCreate, mTvContent is still null, so this call does nothing. The later onCreate
     * still shows the constructor text, since mContent is not changed here.
     */
    fun updateContent(content: String?) {
        mTvContent?.text = content
    }
}
