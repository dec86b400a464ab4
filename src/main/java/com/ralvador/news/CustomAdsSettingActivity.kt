/*
 * Settings screen for personalized ads that restores the saved switch state from AppSettings and
 * pushes that value into AdsManager. Every later change is written to both and confirmed with a
 * toast. The title bar's left button finishes the activity, and a fixed policy text explains the
 * feature. The other overrides only add tracing around the superclass lifecycle and touch
 * handling.
 */
package com.ralvador.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.TextView

import com.ralvador.ads.sdk.AdsManager
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.ToastUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@NBSInstrumented
class CustomAdsSettingActivity : BaseDqdActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * SetTextI18n is suppressed because the policy text is a literal string rather than a string
     * resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(CustomAdsSettingActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_ads_setting)
        StatusBarTextColorHelper.setDarkStatusBar(this)

        // mTitleView comes from the base class and is used through safe calls, so if it is null
        // this setup is skipped.
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle(getString(R.string.custom_ads_setting), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }
        })

        // The saved state is applied before the listener is attached, so restoring it does not
        // show a toast or save the value again.
        findViewById<CheckBox>(R.id.mAdsCheckBox).isChecked = AppSettings.isPersonalizedAdsEnabled()
        // Syncs the ad SDK with the stored preference every time this screen is created, even if
        // the user never touches the switch.
        AdsManager.setPersonalizedEnabled(findViewById<CheckBox>(R.id.mAdsCheckBox).isChecked)
        // Each toggle saves the choice, updates the SDK and shows a toast, in that order; the
        // change is also reported to click tracking.
        findViewById<CheckBox>(R.id.mAdsCheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            AppSettings.setPersonalizedAdsEnabled(isChecked)
            AdsManager.setPersonalizedEnabled(isChecked)
            ToastUtils.showToast(if (isChecked) "个性化广告已开启" else "个性化广告已关闭")
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // Fixed explanation of how personalized ads use de-identified data, and of what turning
        // them off changes: the number of ads stays the same, but they become less relevant.
        findViewById<TextView>(R.id.policy_title).setText(
        "为能够为您展示更加符合需求的广告内容，提供更有价值的广告信息，星闻支持个性化广告服务，并推送您可能更感兴趣的广告内容。\n" +
        "个性化广告推荐技术是一种已被认可并在全球范围内广泛应用的广告投放技术。广告投放过程中，星闻会严格遵守法律、法规的相关规定，尊重并保护用户隐私。\n" +
        "\n" +
        "星闻会严格按照适用的数据保护法律的相关要求，非经过用户事先授权同意，星闻不会向第三方共享、转让可识别用户身份的个人信息。\n" +
        "为实现程序化广告推送，星闻可能会与广告合作伙伴（包括广告主和其他广告服务提供商）共享去标识化或匿名化处理后的必要个人信息，对星闻与之共享个人信息的第三方，星闻会评估其收集信息的合法性、正当性和必要性，对其数据安全环境进行调查，并要求其按照适用的数据保护法律来处理个人信息。\n" +
        "\n" +
        "如果您不希望看到这类广告，可以点击下方「个性化广告推荐」按钮对其进行关闭操作。\n" +
        "关闭后，您看到的广告数量不会减少，但是广告相关度会相对降低。")
        
        NBSAppInstrumentation.activityCreateEndIns()
    }
/**
 * Passes touch events to the gesture instrumentation first and returns the superclass's result.
 */
override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev);
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the superclass calls with begin and end tracing.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop();
    }
}
