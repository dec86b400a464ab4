/*
 * Runs the screen shown before account logoff. Pressing the login button shows a progress dialog
 * and calls requestLogoffInfo on the view model. The observer registered in onCreate on
 * logoffLiveData closes that dialog and, when the result carries both a hidden phone and a country
 * code, opens LogOffActivity with them. onCreate must therefore set up the binding, view model and
 * observer before any click can arrive. Each lifecycle override wraps its super call with NBS
 * agent begin/end calls, keeping that order.
 */
package com.ralvador.usercenter.ui

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.news.BaseDqdActivity
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.view.ProgressDialog
import com.ralvador.usercenter.R
import com.ralvador.usercenter.databinding.ActivityLogOffPreBinding
import com.ralvador.usercenter.model.LogoffModel
import com.ralvador.usercenter.viewmodel.LoginViewModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class LogOffPreActivity :BaseDqdActivity(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Null until onCreate sets the content view, which is why every access uses ?.
     */
    private var mDataBinding: ActivityLogOffPreBinding? = null
    /**
     * Assigned in onCreate from ViewModelHelper. The click handler and the observer both go
     * through this same instance.
     */
    private var mViewModel: LoginViewModel? = null
    /**
     * Created on the first showLoadingDialog call and reused for every later one, so only one
     * dialog exists per activity.
     */
    private var dialog: ProgressDialog? = null

    /**
     * Does nothing if the dialog was never created.
     */
    private fun dismissLoadingDialog() {
        dialog?.dismiss()
    }

    /**
     * The dialog can be dismissed by the back key or by touching outside it. Nothing in this class
     * reacts to that cancel, so the request result can still arrive and navigate afterwards.
     */
    private fun showLoadingDialog() {
        if (dialog == null) {
            dialog = ProgressDialog(this)
        }
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The enter/exit pair brackets the click handling, and Sensors tracking runs after both.
        NBSActionInstrumentation.onClickEventEnter(v)
        when(v.id) {
            // Only loginBtn is routed through this listener; the back view has its own lambda in
            // onCreate.
            R.id.loginBtn -> {
                // The dialog is shown before the request and stays up until the logoffLiveData
                // observer dismisses it.
                showLoadingDialog()
                mViewModel?.requestLogoffInfo(this)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(com.ralvador.usercenter.ui.LogOffPreActivity::class.java.name)
        super.onCreate(savedInstanceState)

        // The binding must exist before the listeners below are attached, since they read views
        // from it.
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_log_off_pre)
        mDataBinding?.back?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        StatusBarTextColorHelper.setDarkStatusBar(this)
        mDataBinding?.loginBtn?.setOnClickListener(this)

        mViewModel = ViewModelHelper.of(this).get(LoginViewModel::class.java)
        // observe(this) ties delivery to this activity's lifecycle, and the lambda runs for every
        // value emitted.
        mViewModel?.logoffLiveData()?.observe(this) { model: LogoffModel? ->
            dismissLoadingDialog()

            // The dialog closes on every emission, including null. Navigation happens only when
            // both fields are non-empty; for example, an empty country_code leaves the user on
            // this screen.
            if (model != null && !TextUtils.isEmpty(model.phone_part_hidden) && !TextUtils.isEmpty(model.country_code)) {
                val intent = Intent(this@LogOffPreActivity, LogOffActivity::class.java)
                // The extra names "hide_phone" and "country_code" must match whatever
                // LogOffActivity reads.
                intent.putExtra("hide_phone", model.phone_part_hidden)
                intent.putExtra("country_code", model.country_code)
                startActivity(intent)
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The event is reported to the NBS gesture instrument first, and super's return value is
        // passed back unchanged.
        com.networkbench.agent.impl.instrumentation.NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(com.ralvador.usercenter.ui.LogOffPreActivity::class.java.name)
        super.onRestart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(com.ralvador.usercenter.ui.LogOffPreActivity::class.java.name)
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The monitor is told before super.onStart, and the end call comes after it, matching the
        // other overrides.
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(com.ralvador.usercenter.ui.LogOffPreActivity::class.java.name)
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(com.ralvador.usercenter.ui.LogOffPreActivity::class.java.name)
        super.onStop()
    }
}
