/*
 * An agreement row with a checkbox image, an agree label that also toggles it, and two links that
 * open web pages in SimpleWebActivity. The checked flag decides the state. The image follows it on
 * inflate, on becoming visible and on each toggle, and the listener receives every new value.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvador.ext.startIntent
import com.ralvador.news.SimpleWebActivity
import com.ralvador.news.util.AppUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class UserAgreementView : LinearLayout, View.OnClickListener {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mCheckboxView: ImageView?= null
    /**
     * setChecked changes only this flag; the image catches up at the next onFinishInflate or
     * setVisibility(VISIBLE).
     */
    private var checked = false
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    private var listener: UserAgreementListener? = null

    interface UserAgreementListener {
        fun onChecked(checked: Boolean)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mCheckboxView = findViewById(R.id.checkbox)
        findViewById<View>(R.id.agree_tv).setOnClickListener(this)
        findViewById<View>(R.id.user_protocol_tv).setOnClickListener(this)
        findViewById<View>(R.id.private_policy_tv).setOnClickListener(this)
        mCheckboxView?.setOnClickListener(this)
        if (checked) {
            mCheckboxView?.setImageResource(R.drawable.icon_circle_has_select)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Until inflation finishes, the checkbox is null and only the flag is kept.
        if (mCheckboxView != null) {
            if (visibility == View.VISIBLE) {
                mCheckboxView?.setImageResource(if (checked) R.drawable.icon_circle_has_select else R.drawable.icon_circle_no_select)
            }
        }
    }

    fun setListener(listener: UserAgreementListener?) {
        this.listener = listener
    }

    /**
     * Wraps the lambda in a UserAgreementListener. A null lambda still installs a wrapper that
     * does nothing, and it replaces any earlier listener.
     */
    fun setListener(listener: ((Boolean) -> Unit)?) {
        setListener(object : UserAgreementListener {
            override fun onChecked(checked: Boolean) {
                listener?.let { it(checked) }
            }
        })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Enter and exit hooks bracket the click handling, and the click tracking call runs last.
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.checkbox || v.id == R.id.agree_tv) {
            // The image is flipped from the old value before the flag toggles, so the image
            // matches the new flag that the listener receives.
            if (checked) {
                mCheckboxView?.setImageResource(R.drawable.icon_circle_no_select);
            } else {
                mCheckboxView?.setImageResource(R.drawable.icon_circle_has_select);
            }
            checked = !checked
            listener?.onChecked(checked)
        } else if (v.id == R.id.user_protocol_tv) {
            val intent = SimpleWebActivity.createIntent(context, "https://m.newsapp.example/serviceProtocol.html");
            context.startIntent(intent)
        } else if (v.id == R.id.private_policy_tv) {
            val intent = SimpleWebActivity.createIntent(context, AppUtils.getPrivacyPolicyUrl());
            context.startIntent(intent)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun shaking() {
        // Resets translation so repeated calls shake around the resting position, not around an
        // offset left by a shake that was cut off.
        clearAnimation()
        translationX = 0f
        // CycleInterpolator(5f) swings the view 5 times between -20 and +20 px over 1200 ms and
        // ends back at 0.
        animate().translationX(-20f).setInterpolator(CycleInterpolator(5f)).duration = 1200
    }
}
