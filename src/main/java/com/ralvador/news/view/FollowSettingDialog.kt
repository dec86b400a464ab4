/*
 * Shows a small dialog that reports one user choice to an optional ConfirmDialogListener and then
 * closes itself. onCreate inflates the layout, sets the switch to the constructor's checked value,
 * and sends clicks on the cancel, host and fav views to onClick. Each of these clicks, and each
 * switch toggle, ends with cancel(), so every showing handles one action. setHost only changes the
 * label once onCreate has looked up mHostText, and it returns the dialog so calls can be chained.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.ralvador.core.prompt.BaseDialog
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class FollowSettingDialog(context: Context?, private val mListener: ConfirmDialogListener?, private val checked: Boolean) : BaseDialog(context), View.OnClickListener {
    private var mSwitch: SwitchView? = null
    private var mHostText: TextView? = null
    override fun onClick(v: View) {
        if (v.id == R.id.host_layout) {
            mListener?.onHostChange(v)
        } else if (v.id == R.id.fav_layout) {
            mListener?.onFollowChange(v)
        }
        // Also reached from the cancel view, which closes the dialog without calling the listener.
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_follow_setting)
        mSwitch = findViewById(R.id.switcher)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        mHostText = findViewById(R.id.host_text)
        mSwitch?.setOpened(checked)
        findViewById<View>(R.id.host_layout).setOnClickListener(this)
        findViewById<View>(R.id.fav_layout).setOnClickListener(this)
        resetWidth()
        mSwitch?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOff(view: SwitchView?) {
                // No CompoundButton exists here, so the listener always gets null as the button.
                mListener?.onCheckedChanged(null, false)
                cancel()
            }

            override fun toggleToOn(view: SwitchView?) {
                mListener?.onCheckedChanged(null, true)
                cancel()
            }

        })
    }

    fun setHost(host: Boolean): FollowSettingDialog {
        // Shows the first label when host is true and the second one otherwise.
        mHostText?.text = if (host) "取消主队" else "设为主队"
        return this
    }

    interface ConfirmDialogListener {
        fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
        fun onHostChange(v: View?)
        fun onFollowChange(v: View?)
    }

}
