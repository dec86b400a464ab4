/*
 * Shows the privacy settings screen and routes taps on its rows to other screens. onCreate sets
 * the layout and styles the base class's title view, whose left button finishes the activity.
 * onClick dispatches by view id: the privilege row opens InfoAndPrivilegeActivity, the policy row
 * opens whatever ActivityRouter builds for the privacy policy URL, and the log-off row opens
 * LogOffPreActivity only for a logged-in user. The lifecycle overrides bracket their super calls
 * with NBS agent calls.
 */
package com.ralvador.news

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.managers.ActivityRouter
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.ToastUtils
import com.ralvador.usercenter.ui.LogOffPreActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class PrivateSettingActivity : BaseDqdActivity(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_setting)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        // mTitleView comes from the base class, and each of these calls is skipped while it is
        // null.
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle(getString(R.string.private_setting), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter(){
            override fun onLeftClick() {
                finish()
            }
        })
        NBSAppInstrumentation.activityCreateEndIns ()
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        // An id that matches none of the three rows starts nothing, but the tap still reaches the
        // exit and tracking calls at the end.
        if (view.id == R.id.mPrivilegeLayout) {
            startActivity(Intent(this,InfoAndPrivilegeActivity::class.java))
        } else if (view.id == R.id.policy) {
            val intent = ActivityRouter.buildIntent(this, "" + AppUtils.getPrivacyPolicyUrl())
            // buildIntent may return null, and in that case the tap opens nothing.
            if (intent != null) {
                // The routed screen receives title_mode set to 1.
                intent.putExtra("title_mode", 1)
                startActivity(intent)
            }
        } else if (view.id == R.id.logoff) {
            // Users who are not logged in get a toast and stay on this screen.
            if (AppUtils.isLoggedIn(this)) {
                startActivity(Intent(this, LogOffPreActivity::class.java))
            } else {
                ToastUtils.show("")
            }
        }
        // The exit and click-tracking calls run after every branch, so each tap is recorded
        // whichever row it hit.
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
