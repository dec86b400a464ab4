/*
 * Shows a one-button confirmation dialog with a title and an HTML-rendered message. onCreate binds
 * the three views, so setters called before the dialog is created find null views and change
 * nothing. A click on confirm notifies the optional listener and then cancels the dialog.
 */
package com.ralvador.group.view

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import com.ralvador.core.prompt.BaseDialog
import com.ralvador.group.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class Show2Dialog @JvmOverloads constructor(
        context: Context?,
        private val mListener: OnConfirmListener? = null)
    : BaseDialog(context), View.OnClickListener {

    var mConfirm: TextView? = null
    var mContent: TextView? = null
    var mTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taps outside the dialog do not dismiss it, so the user must close it through the button
        // or the back key.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog2_confirm)
        mConfirm = findViewById(R.id.confirm)
        mContent = findViewById(R.id.content)
        mTitle = findViewById(R.id.title)
        mConfirm?.setOnClickListener(this)
        resetWidth()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Any click that reaches here cancels the dialog, but only the confirm id also calls the
        // listener, which may be null.
        when (v.id) {
            R.id.confirm -> mListener?.onConfirm(v)
        }
        cancel()
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setConfirm(text: String?): Show2Dialog {
        mConfirm?.text = text
        return this
    }

    fun setContent(content: String?): Show2Dialog {
        // Null content becomes an empty string before HTML parsing, which leaves the message
        // blank.
        mContent?.text = Html.fromHtml(content ?: "")
        return this
    }

    fun setMyTitle(text: String?): Show2Dialog {
        mTitle?.text = Html.fromHtml(text ?: "")
        return this
    }

    /**
     * Receives the clicked confirm view, and is called before the dialog is cancelled.
     */
    interface OnConfirmListener {
        fun onConfirm(v: View?)
    }
}
