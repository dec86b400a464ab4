/*
 * Shows a screen with two check boxes, one for following the system theme and one for dark mode,
 * and asks for a restart before any change takes effect. On each resume, switchUIMode syncs both
 * boxes from ThemeConfig and the current configuration. Each box click builds a new
 * NewConfirmDialog around a UIModeConfirmListener that holds the clicked box. Confirming stores
 * the new mode and restarts through BaseSplashActivity, while cancelling re-syncs the boxes. The
 * lifecycle overrides wrap the superclass calls with tracing calls.
 */
package com.ralvador.news

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.lib.ThemeConfig
import com.ralvador.news.util.StatusBarTextColorHelper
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
class UIModeActivity : BaseDqdActivity(), View.OnClickListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Holds at most one dialog, because a click dismisses the previous one before replacing it and
     * onDestroy dismisses the last.
     */
    private var mUIModeDialog: NewConfirmDialog? = null

    private fun setListeners() {
        findViewById<CheckBox>(R.id.system_check_box).setOnClickListener(this)
        findViewById<CheckBox>(R.id.dark_check_box).setOnClickListener(this)
    }


    /**
     * 根据当前配置同步两个选项的勾选状态
     */
    fun switchUIMode() {
        // The flag comes from the applied configuration rather than the stored mode, so it matches
        // the theme shown now. The listener's dark branch reads it to decide which way to flip.
        ThemeConfig.isNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // Modes 1 and 2 uncheck the system box and 0 checks it. Any other value leaves the box as
        // it was.
        when (ThemeConfig.getUiMode()) {
            1 -> {
                findViewById<CheckBox>(R.id.system_check_box).isChecked = false
            }

            2 -> {
                findViewById<CheckBox>(R.id.system_check_box).isChecked = false
            }

            0 -> {
                findViewById<CheckBox>(R.id.system_check_box).isChecked = true
            }
        }
        // This step also undoes the toggle a CheckBox makes on itself before onClick runs, which
        // is why cancelling calls this method.
        findViewById<CheckBox>(R.id.dark_check_box).isChecked = ThemeConfig.isNightMode
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit instrumentation calls bracket the handler body, and the click is
        // tracked after exit.
        NBSActionInstrumentation.onClickEventEnter(v)
        // The dialog and its listener are built on each click, so the listener holds the clicked box.
        mUIModeDialog?.dismiss()
        mUIModeDialog = NewConfirmDialog(this,
                UIModeConfirmListener(v, this))
        // The setters are chained with ?., so a null return from one of them skips the setters
        // after it.
        mUIModeDialog?.let { it ->
            it.show()
            it.setContent("新的设置需要重启App生效")
                    ?.setTitle("提示")
                    ?.setConfirm("重启")
                    ?.setCancel("取消")
                    ?.setCancelable(true)
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Only configuration changes the activity declares it handles arrive here; other changes
     * recreate the activity. Any change that does arrive, such as the system night mode flipping,
     * restarts the app through the splash screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val intent = Intent(this, BaseSplashActivity::class.java)
        // The listener sets the same extra on its own restart intent.
        intent.putExtra("fromMain_change_mode", true)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(UIModeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uimode)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        // mTitleView is inherited. It is set here so onResume can style it on every resume.
        mTitleView = findViewById(R.id.titlebar_layout)
        setListeners()
        NBSAppInstrumentation.activityCreateEndIns()
    }


    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        mUIModeDialog?.dismiss()
        super.onDestroy()
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UIModeActivity::class.java.name)
        super.onResume()
        // Re-syncing on every resume makes the boxes reflect the stored mode after the user
        // returns to this screen.
        switchUIMode()
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle(getString(R.string.ui_mode), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(true)
        // The left title button closes only this screen and does not restart the app.
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                this@UIModeActivity.finish()
            }
        })
        NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The gesture is recorded before normal dispatch, and the dispatch result is returned
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UIModeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UIModeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UIModeActivity::class.java.name)
        super.onStop()
    }
}
