/*
 * Shows the user's level page. On creation it binds its views, sends one GsonRequest for the level
 * data, and on success fills the views from the returned DataModel; on a failed or empty response
 * it shows a toast and closes. mDataModel is the state shared between the response callback and
 * setupView, so setupView must run only after the field is set. The lifecycle overrides wrap the
 * superclass calls in NBS instrumentation calls.
 */
package com.ralvador.news

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.ui.view.SimpleCommentsTitleView
import com.ralvador.news.model.LotteryLevelModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ToastUtils2
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@Route(path = "/lottey/mine/level")
@NBSInstrumented
class MineLotteryLevelActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mBgView: View? = null
    private var mIconView: UnifyImageView? = null
    private var mContentView: TextView? = null
    private var mMyTitleView: TextView? = null
    private var mOverlayView: UnifyImageView? = null
    private var mContentLayout: LinearLayout? = null
    private var mProcessLayout: ConstraintLayout? = null
    private var mEmptyView: View? = null

    /**
     * Null until the request succeeds; setupView reads every displayed value from this field.
     */
    private var mDataModel: LotteryLevelModel.DataModel? = null

    /**
     * A null response and a response without data are handled the same way as a network error:
     * toast, then finish. So the page is never left showing without data.
     */
    private fun request() {
        addRequest(GsonRequest(
            ApiConfig.Endpoints.baseUrl + "/v3/user/user/mylevel",
                LotteryLevelModel::class.java,
                AppUtils.getHeaders(this),
                { model: LotteryLevelModel? ->
                    if (model?.data == null) {
                        ToastUtils2.Companion.getInstance().showToast("请求失败", false)
                        finish()
                    } else {
                        // Stored before setupView runs because setupView takes all its values from
                        // this field rather than from a parameter.
                        mDataModel = model?.data
                        setupView()
                    }

                },
                { _: VolleyError? ->
                    ToastUtils2.Companion.getInstance().showToast("请求失败", false)
                    finish()
                }))
    }

    private fun setupView() {
        // Background colour and overlay image are applied only when their strings are non-empty,
        // so the layout's defaults stay otherwise.
        if (!TextUtils.isEmpty(mDataModel?.bg_color)) {
            mBgView?.setBackgroundColor(AppUtils.parseColor(mDataModel?.bg_color))
        }

        if (!TextUtils.isEmpty(mDataModel?.bg_img)) {
            mOverlayView?.setImageURI(mDataModel?.bg_img)
        }

        mIconView?.setImageURI(mDataModel?.star_img)
        mMyTitleView?.text = mDataModel?.title
        // Cloning copies the current constraints of mProcessLayout, so applyTo below changes only
        // the percent width of process_bg_1.
        val set = ConstraintSet()
        set.clone(mProcessLayout)
        // A null content list counts as empty, so no rows are added.
        val hasContent = mDataModel?.content?.isNotEmpty() ?: false
        if (hasContent) {
            // Each content item becomes a 14sp TextView row with a 5dp top margin. Rows are
            // appended to mContentLayout, not replaced.
            mDataModel?.content?.forEach {
                val tv = TextView(this)
                tv.setTextColor(resources.getColor(R.color.v7_font_color7))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                tv.text = it?.item
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = DensityUtils.dip2px(this , 5f)
                mContentLayout?.addView(tv , lp)
            }
        }
        // The value is a fraction of the parent width: 0.4 makes the bar 40% as wide as the
        // layout. A missing value gives zero width.
        set.constrainPercentWidth(R.id.process_bg_1, mDataModel?.next_percent ?: 0f)
        set.applyTo(mProcessLayout)
        // The description is parsed as HTML; a null description becomes an empty string.
        mContentView?.text =  Html.fromHtml(mDataModel?.description ?: "")
        // The empty view stays visible until all data has been applied.
        mEmptyView?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns after
        // request(), so the traced span covers the whole creation.
        NBSTraceEngine.startTracing(MineLotteryLevelActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // On API 23 and above, the status bar icons are drawn dark and the layout extends behind
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.activiy_mine_lottery_level)
        mBgView = findViewById(R.id.bg)
        mIconView = findViewById(R.id.icon)
        val titleBarView = findViewById<SimpleCommentsTitleView>(R.id.titlebar_layout)
        mContentView = findViewById(R.id.content)
        mMyTitleView = findViewById(R.id.title)
        mOverlayView = findViewById(R.id.overlay)
        mContentLayout = findViewById(R.id.content_layout)
        mProcessLayout = findViewById(R.id.process_bg_layout)
        mEmptyView = findViewById(R.id.empty)
        titleBarView.setText("我的等级")
        titleBarView.setListener(object : SimpleCommentsTitleView.CommentsListenerAdapter() {
            override fun onBackClick() {
                finish()
            }
        })

        // The request is sent only after every view is bound, because its callback's setupView
        // writes to those views.
        request()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each touch event goes to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?):Boolean {
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        // Restart, resume and start follow the same pattern: the instrumentation call, then super,
        // then the matching end call.
        NBSAppInstrumentation.activityRestartBeginIns(MineLotteryLevelActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MineLotteryLevelActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MineLotteryLevelActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(MineLotteryLevelActivity::class.java.name)
        super.onStop()
    }
}
