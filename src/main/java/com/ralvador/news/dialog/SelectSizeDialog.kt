/*
 * Abstract bottom dialog that offers three fixed integer choices plus a cancel view. Every option
 * view is routed to one onClick, which maps the clicked id to 75, 115 or 150. It passes that value
 * to the subclass's onSelectSize and then cancels. The cancel view and outside touches close the
 * dialog without calling onSelectSize.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class SelectSizeDialog protected constructor(context: Context?) : BaseDialog(context), View.OnClickListener
{
    // Has an empty body, so calling it changes nothing.
    fun setItem()
    {

    }
    @SensorsDataInstrumented
    override fun onClick(v: View)
    {
        NBSActionInstrumentation.onClickEventEnter(v)
        // The ids are checked in order, and an unmatched id skips straight to the tracking calls.
        val id = v.id
        if (id == R.id.size_small) {
            // The callback runs before cancel, so the subclass receives the value while the dialog
            // is still open.
            onSelectSize(75)
            cancel()
        } else if (id == R.id.size_middle) {
            onSelectSize(115)
            cancel()
        } else if (id == R.id.size_big) {
            onSelectSize(150)
            cancel()
        } else if (id == R.id.cancel) {
            cancel()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    protected override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_size_dialog)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.size_small).setOnClickListener(this)
        findViewById<View>(R.id.size_middle).setOnClickListener(this)
        findViewById<View>(R.id.size_big).setOnClickListener(this)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        // Stretches the window to the display's full width, bottom-aligned and using the popup
        // animation style.
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val params = window?.attributes
        params?.width = display.width
        window?.attributes = params
    }

    // This class only ever passes 75, 115 or 150.
    abstract fun onSelectSize(size: Int)
}
