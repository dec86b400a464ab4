/*
 * Shows a confirm/cancel dialog for removing a binding. setContent places the bound item's name
 * inside a fixed question. Confirm hands the clicked view to the caller's ViewConfirmListener and
 * then closes the dialog; cancel only closes it.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class UntiedDialog(
    context: Context?,
    private val mListener: ViewConfirmListener
) : BaseDialog(context), View.OnClickListener {

    private var mCancel: Button? = null
    private var mConfirm: Button? = null
    private var mContent: TextView? = null

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            mListener.onConfirm(v)
        } else if (v.id == R.id.cancel) {
            cancel()
        }

        // Runs for every click, so on confirm the dialog is cancelled after the listener returns.
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_untied)

        mConfirm = findViewById(R.id.confirm)
        mCancel = findViewById(R.id.cancel)
        mContent = findViewById(R.id.content_des)

        mConfirm?.setOnClickListener(this)
        mCancel?.setOnClickListener(this)

        resetWidth()
    }

    /**
     * mContent is bound in onCreate, so text set before the dialog is created is dropped by the
     * safe call. Call this after the dialog is shown; it returns this so calls can be chained.
     */
    fun setContent(content: String): UntiedDialog {
        mContent?.text = "确定要解除绑定的" + content + "吗?"
        return this
    }

    interface ViewConfirmListener {
        fun onConfirm(view: View?)
    }
}
