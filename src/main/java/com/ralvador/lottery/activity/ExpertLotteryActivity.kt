/*
 * Shows a LotterySolutionFragment under a title bar whose title text, right button and
 * right-button target all depend on the integer source carried in the launching intent. getIntent
 * packs the source and source_scheme extras, and onCreate reads them back before it builds the
 * title bar and inserts the fragment into fragment_root. The lifecycle overrides wrap each
 * superclass call with begin/end notifications to the NBS tracing agent.
 */
package com.ralvador.lottery.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.news.view.TitleView
import com.ralvador.lottery.R
import com.ralvador.news.fragment.LotterySolutionFragment
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.util.AppUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class ExpertLotteryActivity : BaseFragmentActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Taken from the "source" extra, or 0 when the extra is missing; only the value 3 changes
     * behaviour here.
     */
    private var mSource: Int = 0
    private var mSourceScheme: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ExpertLotteryActivity::class.java.name)
        // Tracing starts before super.onCreate, so the traced span covers layout inflation and
        // fragment setup up to activityCreateEndIns.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_lottery)
        mSource = intent.getIntExtra("source", 0)
        mSourceScheme = intent.getStringExtra("source_scheme")
        // Must run after mSource is read, because the title and button texts are chosen from it.
        initTitleView()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_root, LotterySolutionFragment.newInstance(null, mSource, -1, false, mSourceScheme))
        // Unlike commit(), this does not throw if state was already saved, though the transaction
        // may then be lost on restore.
        transaction.commitAllowingStateLoss()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context?, source: Int, sourceScheme: String?): Intent {
            val intent = Intent(context, ExpertLotteryActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("source_scheme", sourceScheme)
            return intent
        }
    }

    private fun initTitleView() {
        mTitleView = findViewById(R.id.titlebar_layout)
        // With source 3 the title is new_has_pay and the right button reads title_refund_detail;
        // any other source, such as 0, shows expert_recommend with a new_has_pay button.
        mTitleView?.setTitle(getString(if (3 != mSource) R.string.expert_recommend else R.string.new_has_pay))
        mTitleView?.setLeftButton(R.drawable.return_btn_style)
        mTitleView?.setRightButton(getString(if (3 != mSource) R.string.new_has_pay else R.string.title_refund_detail))
        mTitleView?.setTitleViewListener(object : TitleView.BaseTitleViewListener() {
            override fun onLeftClicked() {
                finish()
            }

            override fun onRightClicked() {
                if (AppUtils.isLogin(this@ExpertLotteryActivity)) {
                    if (3 != mSource) {
                        // Reopens this same screen with source 3 and an empty scheme, which
                        // switches it into its new_has_pay mode.
                        val intent = ExpertLotteryActivity.getIntent(this@ExpertLotteryActivity, 3, "")
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@ExpertLotteryActivity, RefundDetailActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    // A user who is not logged in is sent to the login route, and neither screen
                    // is opened.
                    ARouter.getInstance().build("/BnUserCenter/Login").navigation()
                }
            }
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpertLotteryActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExpertLotteryActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpertLotteryActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpertLotteryActivity::class.java.name)
        super.onStop()
    }
}
