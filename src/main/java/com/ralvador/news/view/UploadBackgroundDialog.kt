/*
 * Builds a dialog with a message line and two text buttons, binding its views in the constructor.
 * One listener serves both buttons and has to check the view id.
 */
package com.ralvador.news.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvato.core.R

class UploadBackgroundDialog(context: Context?) : Dialog(context!!, R.style.dialog) {

	private var mBackground: TextView? = null
	private var mCancel: TextView? = null
	private var mMessage: TextView? = null


	init {
		init()
	}

	private fun init() {
		setCanceledOnTouchOutside(true)
		setContentView(R.layout.upload_dialog_background)
		mMessage = findViewById(R.id.message)
		mCancel = findViewById(R.id.tv_background_upload_cancel)
		mBackground = findViewById(R.id.tv_background_upload)
		mCancel?.isClickable = true
		mBackground?.isClickable = true

		// This later call wins over the earlier true, so a touch outside the dialog does not
		// dismiss it.
		setCanceledOnTouchOutside(false)
	}

	fun setClickListener(onClickListener: View.OnClickListener?) {
		mCancel?.setOnClickListener(onClickListener)
		mBackground?.setOnClickListener(onClickListener)
	}

	/**
	 * Overloads Dialog.setTitle rather than overriding it. A String argument resolves here and
	 * fills the message view, not the window title.
	 */
	fun setTitle(msg: String?) {
		mMessage?.text = msg
	}
}
