/*
 * Bottom-anchored, full-width dialog with confirm and cancel views. Both views are routed to one
 * onClick. Confirm calls the stored ConfirmListener and then dismisses, while cancel just
 * dismisses. Outside touches also close the dialog.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.listener.ConfirmListener
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class SimpleCheckDialog : BaseDialog, View.OnClickListener {

    /**
     * Only the listener constructor sets this field, but it is public and can also be assigned
     * after construction.
     */
    var mListener: ConfirmListener? = null

    constructor(context: Context?) : super(context) {
    }

    /**
     * Passes the theme on to BaseDialog, and no listener is set.
     */
    constructor(context: Context?, theme: Int) : super(context, theme) {
    }

    constructor(context: Context?, listener: ConfirmListener?) : super(context) {
        mListener = listener
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.confirm -> {
                // When no listener is set, confirm neither calls anything nor dismisses, so the
                // dialog stays open.
                mListener?.let { listener ->
                    listener.onConfirm()
                    dismiss()
                }
            }
            R.id.cancel -> {
                dismiss()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_simple_check)

        findViewById<View>(R.id.confirm).setOnClickListener(this)
        findViewById<View>(R.id.cancel).setOnClickListener(this)

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        // Reads the display width so the window can be stretched across the full screen width.
        var display: Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        var params: WindowManager.LayoutParams? = window?.attributes
        params?.width = display.width
        window?.attributes = params
        // A touch outside the dialog closes it without calling onConfirm.
        setCanceledOnTouchOutside(true)
    }
}
