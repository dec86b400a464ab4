/*
 * Builds a full-width row of a text field and a send label at the bottom of the window, with the
 * keyboard shown. A non-blank entry goes to sendCallBack, then the field is cleared and the dialog
 * closes.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog

/**
 * One-line comment box at the bottom of the screen: the hint names what is being answered, send
 * hands the text on and clears the box. Empty text is not sent.
 */
class SimpleInputDialog(context: Context, private var hint: String?, private val sendCallBack: (text: String) -> Unit) : BaseDialog(context) {
    /**
     * This is null until onCreate, so updateHint before then only stores hint, which onCreate
     * applies to the new field.
     */
    private var editText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        val et = EditText(context)
        et.hint = hint
        // Zero width with weight 1 lets the field take all the space the send label leaves.
        layout.addView(et, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val send = TextView(context)
        send.text = "发送"
        send.setOnClickListener {
            val text = et.text?.toString()
            // Whitespace-only text is ignored and the dialog stays open; the untrimmed text is
            // what is passed on.
            if (!TextUtils.isEmpty(text?.trim())) {
                sendCallBack.invoke(text!!)
                et.setText("")
                dismiss()
            }
        }
        layout.addView(send)
        setContentView(layout)
        editText = et
        window?.let {
            val params = it.attributes
            params.width = context.resources.displayMetrics.widthPixels
            params.gravity = Gravity.BOTTOM
            it.attributes = params
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    fun updateHint(hint: String?) {
        this.hint = hint
        editText?.hint = hint
    }
}
