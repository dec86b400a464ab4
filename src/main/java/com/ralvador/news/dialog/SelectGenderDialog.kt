/*
 * Abstract bottom dialog that offers three gender choices plus a cancel view. onCreate routes all
 * four views to the single onClick, which maps the clicked id to a fixed string. It passes that
 * string to the subclass's onSelectGender and then cancels. The cancel view and outside touches
 * close the dialog without any callback.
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
abstract class SelectGenderDialog protected constructor(context: Context?) : BaseDialog(context), View.OnClickListener
{
    // Has an empty body, so calling it changes nothing.
    fun setItem()
    {

    }
    @SensorsDataInstrumented
    override fun onClick(v: View)
    {
        NBSActionInstrumentation.onClickEventEnter(v)
        // The ids are checked in order, and an unmatched id only reaches the tracking calls below.
        val id = v.id
        if (id == R.id.man) {
            // The callback runs before cancel, so the subclass handles the choice while the dialog
            // is still showing.
            onSelectGender("male")
            cancel()
        } else if (id == R.id.women) {
            onSelectGender("female")
            cancel()
        } else if (id == R.id.secret) {
            onSelectGender("secret")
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
        setContentView(R.layout.select_gender_dialog)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.man).setOnClickListener(this)
        findViewById<View>(R.id.women).setOnClickListener(this)
        findViewById<View>(R.id.secret).setOnClickListener(this)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        // Stretches the window to the display's full width, with bottom gravity and the popup
        // animation style set above.
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val params = window?.attributes
        params?.width = display.width
        window?.attributes = params
    }

    // This class only ever passes "male", "female" or "secret", although the parameter is declared
    // nullable.
    abstract fun onSelectGender(gender: String?)
}
