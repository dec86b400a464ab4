/*
 * Puts an UploadProgressBar in a dialog with a message line and one cancel button, and passes
 * progress values through to the bar. Views are bound in the constructor, and the bar is visible
 * only while the dialog is attached to a window.
 */
package com.ralvador.news.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvato.core.R

class UploadProgressDialog(context: Context?) : Dialog(context!!, R.style.dialog) {

	private var mCancel: TextView? = null
	private var mProgressView: UploadProgressBar? = null
	private var mMessage: TextView? = null

	init {
		init()
	}

	private fun init() {
		setCanceledOnTouchOutside(true)
		setContentView(R.layout.upload_dialog_progress)
		mProgressView = findViewById(R.id.view_progress)
		mMessage = findViewById(R.id.message)
		mCancel = findViewById(R.id.tv_cancel)
		mCancel?.isClickable = true

		// Overrides the earlier true, so touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false)
	}


	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		mProgressView?.visibility = View.VISIBLE
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		mProgressView?.visibility = View.GONE
	}

	fun setClickListener(onClickListener: View.OnClickListener?) {
		mCancel?.setOnClickListener(onClickListener)
	}

	fun setProgress(value: Int) {
		mProgressView?.setProgress(value)
	}

	fun setProgressNotInUiThread(value: Int) {
		// Goes through postInvalidate, so it may be called off the UI thread.
		mProgressView?.setProgressNotInUiThread(value)
	}

	fun setTitle(msg: String?) {
		mMessage?.text = msg
	}
}
