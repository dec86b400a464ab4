/*
 * Shows a dialog-style screen whose title, message, button labels, target scheme and back-key
 * behaviour all come from the launching Intent's extras. onCreate first reads the extras into
 * fields. initView then binds the layout views and narrows the window. initData shows or hides
 * each view depending on whether its string is empty. Confirm routes the scheme through
 * SchemeRouter, reports ACTIVITY_FINISH to the caller and closes, while cancel only closes; the
 * remaining overrides wrap lifecycle and touch events with tracing calls around the superclass
 * behaviour.
 */
package com.ralvador.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.renvato.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.SchemeRouter

/**
 * Deep link通用弹窗
 */
@NBSInstrumented
class CommonDialogActivity : AppCompatActivity(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mTitleText: TextView?=null
    private var mContentText: TextView?=null
    private var mCancelBtn: Button?=null
    private var mConfirmBtn: Button?=null
    private var mLineView: ImageView?=null
    private var mCancel: String?=null
    private var mConfirm :String?= null
    private var mContent: String? =null
    private var mTitle: String?=null
    private var mScheme: String?=null
    /**
     * When false, onBackPressed ignores the back key; it stays true when the extra is absent.
     */
    private var mBackPress: Boolean = true


    /**
     * Must run after initView, because every view reference here is null until then and the safe
     * calls would silently do nothing. A button gets its click listener only when its label is
     * non-empty, so a hidden button never reacts.
     */
    private fun initData(){
        if (!TextUtils.isEmpty(mTitle)){
            mTitleText?.text = mTitle
            mTitleText?.visibility=(View.VISIBLE)
        } else{
            mTitleText?.visibility=(View.GONE)
        }

        if (!TextUtils.isEmpty(mContent)){
            mContentText?.text = mContent
            mContentText?.visibility=(View.VISIBLE)
        } else{
            mContentText?.visibility=(View.GONE)
        }

        if (!TextUtils.isEmpty(mConfirm)){
            mConfirmBtn?.text = mConfirm
            mConfirmBtn?.visibility=(View.VISIBLE)
            mConfirmBtn?.setOnClickListener(this)
        }else{
            mConfirmBtn?.visibility=(View.GONE)
        }

        if (!TextUtils.isEmpty(mCancel)){
            mCancelBtn?.text = mCancel
            mCancelBtn?.visibility=(View.VISIBLE)
            mCancelBtn?.setOnClickListener(this)
        }else{
            mCancelBtn?.visibility=(View.GONE)
        }

        // With exactly one label set, that button takes the single-button background and the
        // divider is hidden; with both labels set, or both empty, the divider stays visible and no
        // background is changed.
        mLineView?.visibility=(View.VISIBLE)
        if (!TextUtils.isEmpty(mConfirm) && TextUtils.isEmpty(mCancel)){
            mConfirmBtn?.setBackgroundResource(R.drawable.btn_dialog_one)
            mLineView?.visibility=(View.GONE)
        } else if (TextUtils.isEmpty(mConfirm) && !TextUtils.isEmpty(mCancel)){
            mCancelBtn?.setBackgroundResource(R.drawable.btn_dialog_one)
            mLineView?.visibility=(View.GONE)
        }
    }

    private fun initView(){
        mConfirmBtn = findViewById(R.id.confirm) as Button?
        mContentText = findViewById(R.id.content) as TextView?
        mCancelBtn = findViewById(R.id.cancel) as Button?
        mTitleText = findViewById(R.id.title) as TextView?
        mLineView = findViewById(R.id.line) as ImageView?
        resetWidth()
    }

    /**
     * Sets the dialog width to seven ninths of the screen, multiplying before dividing to keep
     * integer precision: 1080 px gives 7560 / 9 = 840 px. Because this runs from initView after
     * onCreate applied the finish_on_touch_ouside extra, the false set here is the value left in
     * effect.
     */
    private fun resetWidth() {
        val p = window.attributes // 获取对话框当前的参数值
        p.width = resources.displayMetrics.widthPixels * 7 / 9
        setFinishOnTouchOutside(false)
        // The changed width takes effect only once the attributes are assigned back to the window.
        window.attributes = p // 设置生效
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that the closing animation is suppressed.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        if (!mBackPress) {
            return
        }
        super.onBackPressed()
    }


    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        when (view.id) {
            R.id.cancel ->    finish()

            R.id.confirm-> {
                // createIntent may return null, in which case nothing is started, but the dialog
                // still sets its result and closes.
                val intent: android.content.Intent? = SchemeRouter.Companion.getInstance().createIntent(this@CommonDialogActivity, mScheme)
                intent?.run { startActivity(this) }
                // 处理确认点击
                setResult(ACTIVITY_FINISH)
                // The result code set just above reaches the caller only because it is set before
                // this finish; the cancel branch sets no result.
                finish()
            }


        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    companion object {

        /**
         * Result code passed to setResult when confirm is tapped.
         */
        const val ACTIVITY_FINISH = 0x1100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(CommonDialogActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_dialog)
        // The extras are read before initView and initData, which depend on these fields;
        // setContentView above must come before initView's findViewById calls.
        mScheme = intent?.getStringExtra("scheme")
        mTitle = intent?.getStringExtra("title")
        mContent = intent?.getStringExtra("content")
        mCancel = intent?.getStringExtra("cancel")
        mConfirm = intent?.getStringExtra("confirm")
        mBackPress = intent?.getBooleanExtra("backpress", true)?:true

        setFinishOnTouchOutside(intent?.getBooleanExtra("finish_on_touch_ouside", true)?:true)
        initView()
        initData()
       NBSAppInstrumentation.activityCreateEndIns()
    }
/**
 * Passes each touch event to the gesture instrumentation before normal dispatch and returns the
 * superclass's result.
 */
override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev);
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each of these lifecycle overrides brackets the superclass call with begin and end tracing
     * calls and does not otherwise change behaviour.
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
