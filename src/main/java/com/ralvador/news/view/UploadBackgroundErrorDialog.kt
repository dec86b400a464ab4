/*
 * Builds a dialog with no title that shows message text and two text buttons. Views are bound in
 * the constructor, and both buttons share one listener, which has to check the view id to pick the
 * action.
 */
package com.ralvador.news.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.renvato.core.R

class UploadBackgroundErrorDialog(context: Context?) : Dialog(context!!, R.style.dialog) {

	private var mCancel: TextView? = null
	private var mContinue: TextView? = null
	private var mContent: TextView? = null

	init {
		init()
	}

	private fun init() {
		setCanceledOnTouchOutside(true)
		// Requested before setContentView, since window features cannot be added after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.upload_dialog_background_error)
		mContent = findViewById(R.id.content)
		mContinue = findViewById(R.id.tv_upload_continue_error)
		mCancel = findViewById(R.id.tv_upload_cancel_error)
		mCancel?.isClickable = true
		mContinue?.isClickable = true
	}

	fun setClickListener(onClickListener: View.OnClickListener?) {
		mCancel?.setOnClickListener(onClickListener)
		mContinue?.setOnClickListener(onClickListener)
	}

	/**
	 * Passing null leaves the content view showing empty text.
	 */
	fun setContent(msg: String?) {
		mContent?.text = msg
	}
}
