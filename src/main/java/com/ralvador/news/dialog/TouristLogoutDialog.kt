/*
 * Shows a three-button dialog for a tourist session. Register opens the SMS verify route with type
 * 2, logout runs the caller's ConfirmListener, and cancel only closes the dialog. Every button
 * dismisses the dialog after its action, and only logout calls the listener.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class TouristLogoutDialog(
    context: Context?,
    private val mOnConfirmListener: ConfirmListener
) :
    BaseDialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tourist_logout)
        findViewById<View>(R.id.register).setOnClickListener(this)
        findViewById<View>(R.id.logout).setOnClickListener(this)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        setCanceledOnTouchOutside(true)
        resetWidth()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when(v.id) {
            R.id.register -> {
                ARouter.getInstance().build("/BnUserCenter/SmsVerify").withInt("type", 2).navigation()
                dismiss()
            }
            R.id.logout -> {
                // The listener runs before dismiss, while the dialog is still showing.
                mOnConfirmListener.onConfirm()
                dismiss()
            }
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Supplied at construction, and called once for each tap on logout.
     */
    interface ConfirmListener {
        fun onConfirm()
    }
}
