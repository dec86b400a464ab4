/*
 * Shows a confirmation dialog with a title and one confirm button. The text setters change the
 * layout's views only after onCreate has looked them up. A confirm tap goes to the ConfirmListener
 * before the dialog closes.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.listener.ConfirmListener
import com.renvato.core.R

class FirstComment_Dialog : BaseDialog, View.OnClickListener {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, listener: ConfirmListener?) : super(context) {
        mListener = listener
    }

    constructor(context: Context?, theme: Int) : super(context, theme)

    var mTitle: TextView? = null
    var mConfirm: TextView? = null
    var mListener: ConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_comment)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        mTitle = findViewById<View>(R.id.title) as TextView
        mConfirm = findViewById<View>(R.id.confirm) as TextView
        setCanceledOnTouchOutside(true)
    }

    /**
     * Does nothing before onCreate has run, because mTitle is still null, and does nothing when
     * title is empty, so the layout's own text stays.
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title) && mTitle != null) mTitle!!.text = title
    }

    fun setConfirmText(content: String?) {
        if (!TextUtils.isEmpty(content) && mConfirm != null) mConfirm!!.text = content
    }

    /**
     * On confirm, the dialog closes itself only when a listener is set. Without one the tap has no
     * effect, and only a touch outside closes it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm -> {
                if (mListener != null) {
                    mListener!!.onConfirm()
                    dismiss()
                }
            }
        }
    }
}
