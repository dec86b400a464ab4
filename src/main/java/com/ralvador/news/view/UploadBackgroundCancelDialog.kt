/*
 * Builds a dialog with no title and two text buttons. Both taps go to one listener supplied by the
 * caller, which tells them apart by view id. Views are bound during construction, so
 * setClickListener can be called right after the constructor.
 */
package com.ralvador.news.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.renvato.core.R

class UploadBackgroundCancelDialog(context: Context?) : Dialog(context!!, R.style.dialog) {

	private var mCancel: TextView? = null
	private var mNotCancel: TextView? = null

	init {
		init()
	}

	private fun init() {
		setCanceledOnTouchOutside(true)
		// Has to run before setContentView, because the window rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.upload_dialog_background_cancel)
		mNotCancel = findViewById(R.id.tv_not_upload_cancel)
		mCancel = findViewById(R.id.tv_upload_cancel)
		mCancel?.isClickable = true
		mNotCancel?.isClickable = true
	}

	fun setClickListener(onClickListener: View.OnClickListener?) {
		mCancel?.setOnClickListener(onClickListener)
		mNotCancel?.setOnClickListener(onClickListener)
	}

}
