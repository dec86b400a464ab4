/*
 * Two-button confirmation dialog. onCreate inflates the layout, caches the title, confirm and
 * cancel views, and routes both buttons to onClick, which forwards to the ConfirmListener and then
 * dismisses. The text setters work only after onCreate, because the cached views are null until
 * then. Empty strings leave the layout's default text in place, and tapping outside cancels the
 * dialog.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.listener.ConfirmListener
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SC_TB_Dialog : BaseDialog, View.OnClickListener {
    var mTitle: TextView? = null
    var mConfirm: TextView? = null
    var mCancle: TextView? = null
    /**
     * Set only through the three-argument constructor; when it is null, onClick neither notifies
     * anyone nor dismisses.
     */
    var mListener: ConfirmListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, theme: Int) : super(context, theme)
    constructor(context: Context?, listener: ConfirmListener?) : super(context) {
        mListener = listener
    }

    override fun onClick(v: View) {
        // The enter and exit calls wrap the whole handler for instrumentation, and
        // trackViewOnClick reports the tap after the handler has finished.
        NBSActionInstrumentation.onClickEventEnter(v)
        val id1 = v.id
        if (id1 == R.id.cancel) {
            if (null != mListener) {
                mListener!!.onCancel()
                dismiss()
            }

        } else if (id1 == R.id.confirm) {
            if (null != mListener) {
                mListener!!.onConfirm()
                dismiss()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sc_tb);
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        mTitle = findViewById<View>(R.id.title) as TextView
        mConfirm = findViewById<View>(R.id.confirm) as TextView
        mCancle = findViewById<View>(R.id.cancel) as TextView
        // An outside tap cancels without calling either listener method.
        setCanceledOnTouchOutside(true)
    }

    /**
     * Called before onCreate, this does nothing, because mCancle is still null and the safe call
     * skips it.
     */
    fun setCancleText(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            mCancle?.text = content
        }
    }

    fun setConfirmText(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            mConfirm?.text = content
        }
    }

    /**
     * Replaces Dialog.setTitle with a version that writes to the custom title view and ignores
     * empty input.
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            mTitle?.text = title
        }
    }
}
