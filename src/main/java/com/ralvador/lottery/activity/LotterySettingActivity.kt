/*
 * Builds the lottery reminder settings screen as a list of rows. onCreate hooks up the title bar,
 * fills mEntities from the saved LotterySettingConfig through inflateData, and only then builds
 * LotterySettingAdapter around that filled list on a vertical RecyclerView. Both exits, the
 * title-bar back button and the system back key, set RESULT_OK before closing, so a caller that
 * started this screen for a result gets OK either way. The lifecycle and touch overrides otherwise
 * pass through to the superclass, wrapped in NBS tracing calls.
 */
package com.ralvador.lottery.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.lottery.R
import com.ralvador.lottery.adapter.LotterySettingAdapter
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.model.lottery.LotterySettingConfig
import com.ralvador.news.model.lottery.LotterySettingEntity
import com.ralvador.news.util.AppSettings
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 竞彩设置
 * **/
@NBSInstrumented
class LotterySettingActivity : BaseFragmentActivity(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mLotterySettingAdapter: LotterySettingAdapter? = null
    /**
     * Rows in display order: group headers with setType 0, then switch rows with setType 1 to 10.
     * The list is filled once per onCreate and is never cleared.
     */
    private val mEntities = mutableListOf<LotterySettingEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LotterySettingActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery_setting)

        val simpleTitleView = findViewById<SimpleBackTitleView>(R.id.simple_title_view)
        simpleTitleView.setListener(mBaseOnTitleListener)
        simpleTitleView.setText(getString(R.string.setting))

        inflateData()

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        mLotterySettingAdapter = LotterySettingAdapter(this, mEntities)
        recyclerView.adapter = mLotterySettingAdapter
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Property initializers run during construction, so this listener already exists when onCreate
     * passes it to the title view, even though it is declared below onCreate.
     */
    private val mBaseOnTitleListener = object : SimpleBackTitleView.OnBackClickListener {
        override fun onBackClicked() {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Builds an ordinary switch row through the three-argument constructor. setType tells the
     * adapter which setting the row stands for: 1–3 are the score sound, popup and shake rows, and
     * 4–6 are the same three rows for red scores.
     */
    private fun getLotterySettingEntity(res: Int, isShowSwitch: Boolean, setType: Int): LotterySettingEntity {
        val title = getString(res)
        return LotterySettingEntity(title, isShowSwitch, setType)
    }

    /**
     * With no saved config, each row falls back to a default. The "== null ||" rows (sound, popup,
     * attention top, yellow, rank) default to on, and the "!= null &&" rows (both shake rows and
     * only-attention) default to off. For example, a null config gives row 1 true and row 3 false.
     */
    private fun inflateData() {
        mEntities.run {
            val settingConfig: LotterySettingConfig? = AppSettings.getLotterySettingConfig()
            // The two header rows use the five-argument constructor with setType 0. They differ
            // only in the second argument, which is false here and true for the red-score header.
            var scoreTitle = getString(R.string.lib_lottery_remind_score)
            //比分提醒标题
            add(LotterySettingEntity(scoreTitle, false, true, false, 0))
            //提供声音
            var isShowSwitch = settingConfig == null || settingConfig.is_goal_sound_open
            add(getLotterySettingEntity(R.string.lib_lottery_sound, isShowSwitch, 1))
            //弹出
            isShowSwitch = settingConfig == null || settingConfig.is_goal_pop_open
            add(getLotterySettingEntity(R.string.lib_lottery_popup, isShowSwitch, 2))
            //震动
            isShowSwitch = settingConfig != null && settingConfig.is_goal_vibrate_open
            add(getLotterySettingEntity(R.string.lib_lottery_shake, isShowSwitch, 3))

            //红色比分提醒标题
            scoreTitle = getString(R.string.lib_lottery_remind_red_score)
            add(LotterySettingEntity(scoreTitle, true, true, false, 0))
            //红色比分声音
            isShowSwitch = settingConfig == null || settingConfig.is_red_sound_open
            add(getLotterySettingEntity(R.string.lib_lottery_sound, isShowSwitch, 4))
            //红色比分弹出
            isShowSwitch = settingConfig == null || settingConfig.is_red_pop_open
            add(getLotterySettingEntity(R.string.lib_lottery_popup, isShowSwitch, 5))
            //红色比分震动
            isShowSwitch = settingConfig != null && settingConfig.is_red_vibrate_open
            add(getLotterySettingEntity(R.string.lib_lottery_shake, isShowSwitch, 6))
            //仅关注
            isShowSwitch = settingConfig != null && settingConfig.is_only_attention_open
            // Only-attention (setType 7) is the one switch row built with the five-argument
            // constructor, and its fourth argument is true, unlike the headers.
            add(LotterySettingEntity(getString(R.string.lib_lottery_remind_only), isShowSwitch, true, true, 7))

            isShowSwitch = settingConfig == null || settingConfig.is_attention_top_open
            add(getLotterySettingEntity(R.string.lib_lottery_attention_top, isShowSwitch, 8))

            isShowSwitch = settingConfig == null || settingConfig.is_yellow_show_open
            add(getLotterySettingEntity(R.string.lib_lottery_yellow_show, isShowSwitch, 9))

            isShowSwitch = settingConfig == null || settingConfig.is_rank_show_open
            add(getLotterySettingEntity(R.string.lib_lottery_rank_show, isShowSwitch, 10))
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * This does the same as the title-bar listener, so the result does not depend on how the user
     * leaves.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Only reports the click to the NBS and Sensors analytics helpers; no setting changes here.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LotterySettingActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Every touch is first reported to NBS gesture instrumentation. The return value is the
     * superclass's unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * Answers false to the base activity's fling-left check for this screen.
     */
    override fun isFlingLeftEnable(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LotterySettingActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * The NBS state monitor is told about start and stop before the superclass call. Resume and
     * restart instead wrap the superclass call in begin and end markers.
     */
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LotterySettingActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LotterySettingActivity::class.java.name)
        super.onStop()
    }

    companion object {
        private const val TAG = "LotterySettingActivity"

        /**
         * The RESULT_OK set on back only reaches a caller that launches this intent for a result.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, LotterySettingActivity::class.java)
        }
    }

}
