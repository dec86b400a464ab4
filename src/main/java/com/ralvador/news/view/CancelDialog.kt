/*
 * A dialog with a title, a description and a single button, closed by any click it handles. The
 * button with id cancel also notifies the listener before the dialog closes. The chained setters
 * write to views found in onCreate, so they only take effect once the dialog has been created;
 * earlier calls find null views and do nothing.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class CancelDialog(
    context: Context?,
    private val mListener: ConfirmDialogListener
) : BaseDialog(context), View.OnClickListener {
    private var mCancel: Button? = null
    private var mContent: TextView? = null
    private var mTitle: TextView? = null

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        // Only mCancel is wired to this handler in onCreate.
        if (v.id == R.id.cancel) {
            mListener.onCancel(v)
        }
        cancel()
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel)
        mCancel = findViewById(R.id.cancel)
        mTitle = findViewById(R.id.title)
        mContent = findViewById(R.id.content_des)
        mCancel?.setOnClickListener(this)
        resetWidth()
    }

    fun setCancel(text: String?): CancelDialog {
        mCancel?.text = text
        return this
    }

    fun setContent(content: String?): CancelDialog {
        mContent?.text = content
        return this
    }

    fun setTitle(content: String?): CancelDialog {
        mTitle?.text = content
        return this
    }

    fun showTitle(flag: Boolean): CancelDialog {
        // GONE removes the title from the layout instead of leaving blank space.
        mTitle?.visibility = if (flag) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Implemented by the caller; onCancel receives the clicked button.
     */
    interface ConfirmDialogListener {
        fun onCancel(v: View?)
    }
}
