/*
 * Shows a full-width dialog anchored to the bottom of the screen with cancel-follow, block or
 * unblock, report and cancel actions for one profile user. Subclasses supply what cancel-follow
 * and block actually do; this class only chooses the block action value and closes the dialog
 * after every action. Views are looked up in onCreate, so setData changes their visibility and
 * text only after onCreate has run; before that the null-safe calls do nothing, though the user is
 * still stored for onClick.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.R
import com.ralvador.news.entity.ProfileUser
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 更多
 */
@NBSInstrumented
abstract class PersonalMoreDialog protected constructor(context: Context) : BaseDialog(context), View.OnClickListener {
    private var cancel_follow_ly: LinearLayout? = null
    private var black_tv: TextView? = null
    /**
     * The user that onClick and the report dialog act on; it stays null until setData is called.
     */
    private var mUser: ProfileUser? = null

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.cancel -> {
                cancel()
            }

            R.id.cancel_follow_ly -> {
                cancelFollow()
                cancel()
            }

            R.id.black_tv -> {
                // A blocked user (black_status true) gets action "0" and any other state gets "1";
                // a null user also gets "1".
                if (mUser?.black_status == true){
                    doBlackAction("0")
                }else{
                    doBlackAction("1")
                }
                cancel()
            }
            R.id.report_tv -> {
                // The report dialog is created with the current user, which may be null if setData
                // was never called.
                PersonalReportDialog(context,mUser).show()
                cancel()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v);    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_pup_dialog)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        cancel_follow_ly = findViewById<LinearLayout>(R.id.cancel_follow_ly)
        black_tv = findViewById<TextView>(R.id.black_tv)
        cancel_follow_ly?.setOnClickListener(this)
        black_tv?.setOnClickListener(this)
        findViewById<View>(R.id.report_tv).setOnClickListener(this)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.getDefaultDisplay()
        val icoWindow: WindowManager.LayoutParams? = window?.getAttributes()
        if (icoWindow != null) {
            // Setting the width to the full display width makes the bottom-anchored dialog span
            // the screen instead of keeping its content width.
            icoWindow.width = d.getWidth()
        }
        window?.setAttributes(icoWindow)
    }

    fun setData(user: ProfileUser?) {
        this.mUser = user
        // With no user or an empty relation, cancel-follow is hidden and the method returns early,
        // so the block label keeps its layout default.
        if (mUser == null || TextUtils.isEmpty(mUser!!.relation)) {
            cancel_follow_ly?.visibility = View.GONE
            return
        } else if ("follow".equals(mUser!!.relation, ignoreCase = true)) {
            cancel_follow_ly?.visibility = View.GONE
        } else {
            cancel_follow_ly?.visibility = View.VISIBLE
        }

        if(mUser?.black_status == true){
            black_tv?.text = "取消屏蔽"
        }else{
            black_tv?.text = "屏蔽"
        }
    }

    abstract fun cancelFollow()

    /**
     * Receives "0" or "1" as chosen in onClick, based on the user's current block status.
     */
    abstract fun doBlackAction(action: String?)
}
