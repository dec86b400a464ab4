/*
 * Builds the two-button prompt from dialog_persuade_2_stay with the pop-up animation and sends
 * both buttons to one click handler.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Two-button prompt whose subclasses supply onCancel and onConfirm. Each callback runs before the
 * dialog is dismissed.
 */
@NBSInstrumented
abstract class Persuade2StayDialog constructor(context: Context?)
    : BaseDialog(context), View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.cancel) {
            onCancel()
            dismiss()
        } else if (v.id == R.id.confirm) {
            onConfirm()
            dismiss()
        }
        // Instrumentation exit and click tracking run for every click, whichever branch was taken.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    abstract fun onCancel()
    abstract fun onConfirm()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_persuade_2_stay)
        window?.setWindowAnimations(R.style.popup_anim_style)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        // Lets the back key cancel the dialog; that path runs the cancel listener set below, not
        // either button branch in onClick.
        setCancelable(true)
        setOnCancelListener { onConfirm() }
    }
}
