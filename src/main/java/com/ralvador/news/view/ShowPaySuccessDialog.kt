/*
 * Shows a dialog with a title, HTML content and one confirm button, which outside touches cannot
 * dismiss. onCreate inflates and wires the views, and the chained setters then fill them. Tapping
 * confirm calls the optional listener, then the dialog closes.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.JvmOverloads

@NBSInstrumented
class ShowPaySuccessDialog @JvmOverloads constructor(context: Context?, private val mListener: ShowDialogListener? = null) : BaseDialog(context), View.OnClickListener {
    var mTitle: TextView? = null
    var mConfirm: TextView? = null
    var mContent: TextView? = null

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // The listener runs before cancel, so it still sees the dialog open; a click on any other
        // id just closes the dialog.
        if (R.id.confirm == v.id) {
            mListener?.onConfirm(v)
        }
        cancel()
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_pay_success)
        // These views stay null until onCreate has run, so the setters below do nothing if called
        // before the dialog is created.
        mConfirm = findViewById(R.id.confirm) as TextView?
        mContent = findViewById(R.id.content) as TextView?
        mTitle = findViewById(R.id.title) as TextView?
        mConfirm?.setOnClickListener(this)
        resetWidth()
    }

    fun setConfirm(text: String?):ShowPaySuccessDialog {
        mConfirm?.setText(text)
        return this
    }

    fun setContent(content: String?): ShowPaySuccessDialog {
        // Null content becomes an empty string before HTML parsing, so the text is cleared instead
        // of failing.
        mContent?.setText(Html.fromHtml(content ?: ""))
        return this
    }

    fun setMyTitle(text: String?): ShowPaySuccessDialog {
        mTitle?.setText(Html.fromHtml(text ?: ""))
        return this
    }


    interface ShowDialogListener {
        fun onConfirm(v: View?)
    }
}
