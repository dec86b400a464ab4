/*
 * Shows an expert detail page: a header view above a one-page ViewPager holding a
 * LotterySolutionFragment for the intent's id, inside an AppBarLayout with a toolbar. setupView
 * wires everything from onCreate. The toolbar's size is computed in a posted runnable once views
 * exist, and that height becomes the FloatingTextView threshold. The FloatingTextView's visibility
 * callback swaps the toolbar between a title image on a half-transparent background and the
 * expert's name on the title colour. App-bar offset changes enable or disable swiping on the
 * pager's fragment through the adapter's solutionFragment, and the lifecycle overrides notify the
 * NBS tracing agent.
 */
package com.ralvador.lottery.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingTextView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.lottery.R
import com.ralvador.news.fragment.LotterySolutionFragment
import com.ralvador.lottery.view.LotteryDetailHeadView
import com.ralvador.news.BaseActivity
import com.ralvador.news.entity.LotteryDataEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.StatusBarUtils
import com.google.android.material.appbar.AppBarLayout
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
class ExpertLotteryDetailActivity : BaseActivity(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var mId: String? = null
    private var mBaseAdapter: MyBaseAdapter? = null
    private var mAppBarLayout: AppBarLayout? = null
    private var mToolbar: Toolbar? = null
    private var mTitleTextView: TextView? = null
    private var mFloatTextView: FloatingTextView? = null
    private var mTitleImageView: ImageView? = null
    private var mHeadInfoView: LotteryDetailHeadView? = null
    private var mExportName: String? = null
    private var mTitleLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ExpertLotteryDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Set before the layout is inflated; the toolbar later pads itself by the status bar
        // height so its content sits below the translucent status bar.
        StatusBarUtils.setTranslucentStatus(this)
        setContentView(R.layout.activity_expert_detail)
        mId = intent.getStringExtra("id")
        mExportName = intent.getStringExtra("name")
        setupView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {
        /**
         * Returns null for a null or empty id, so callers must check the result before starting
         * the activity.
         */
        @JvmStatic fun getIntent(context: Context, id: String?, name: String?): Intent? {
            if (TextUtils.isEmpty(id)) return null
            val intent = Intent(context, ExpertLotteryDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            return intent
        }
    }

    /**
     * Does nothing if called before setupView has assigned mHeadInfoView.
     */
    fun setHeadData(entity: LotteryDataEntity?) {
        mHeadInfoView?.let {
            it.setData(entity)
        }
    }

    fun setupView() {
        mHeadInfoView = findViewById(R.id.head_info_view)
        val viewPager: ViewPager = findViewById<FlingLeftViewPager>(R.id.view_pager)
        viewPager.setOffscreenPageLimit(1)
        mBaseAdapter = MyBaseAdapter(supportFragmentManager)
        viewPager.adapter = mBaseAdapter
        mToolbar = findViewById(R.id.toolbar)
        mAppBarLayout = findViewById(R.id.appbar)
        mToolbar?.let {
            // post defers this until setupView has returned, so mTitleLayout and mFloatTextView,
            // which are assigned further down, are set when it runs.
            it.post {
                // Toolbar height is the title layout height plus the status bar height, for
                // example 48 + 24 = 72 px; a missing title layout counts as 0.
                mToolbar?.layoutParams?.height = (mTitleLayout?.height ?: 0) + AppUtils.getStatusBarHeight(activity)
                mToolbar?.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0)
                // The same height is the threshold at which the floating title reports a
                // visibility change to the listener below.
                mFloatTextView?.setThreshold(mToolbar?.layoutParams?.height!!)
            }
        }
        mTitleTextView = findViewById(R.id.toolbar_title)
        mFloatTextView = findViewById(R.id.title)
        mTitleImageView = findViewById(R.id.view_titlebar_title_img)
        // Starts in the same state as the listener's not-visible branch: image shown, text hidden,
        // half-transparent background.
        mTitleTextView?.visibility = View.GONE
        mTitleImageView?.visibility = View.VISIBLE
        mToolbar?.setBackgroundColor(resources.getColor(R.color.half_transparent))
        mFloatTextView?.setListener(object : FloatingTextView.FloatingTextViewListener {
            override fun onTitleVisibleChanged(isVisible: Boolean) {
                if (isVisible) {
                    mTitleImageView?.visibility = View.INVISIBLE
                    mTitleTextView?.visibility = View.VISIBLE
                    mToolbar?.setBackgroundColor(resources.getColor(R.color.title))
                    // Shows the name from the "name" extra, falling back to
                    // AppUtils.getNotNullString's result when it is null.
                    mTitleTextView?.text = AppUtils.getNotNullString(mExportName)
                    mToolbar?.setBackgroundColor(resources.getColor(R.color.title))
                } else {
                    mTitleTextView?.visibility = View.GONE
                    mTitleImageView?.visibility = View.VISIBLE
                    mToolbar?.setBackgroundColor(resources.getColor(R.color.half_transparent))
                }
            }

            override fun onButtonVisibleChanged(isVisible: Boolean) {

            }

            override fun onPaddingChanged(padding: Int) {

            }
        })
        // This lambda is the back button's listener, so the activity's own onClick is not what
        // handles R.id.back here.
        findViewById<View>(R.id.back).setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mTitleLayout = findViewById(R.id.title_layout)

        mAppBarLayout?.let {
            it.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset >= 0时，处于最顶部
                if (mBaseAdapter != null) {
                    // Reads fragments[0] through the adapter, which after instantiateItem is the
                    // fragment the pager actually shows.
                    val fragment: LotterySolutionFragment = mBaseAdapter!!.solutionFragment
                    fragment.setSwipeEnabled(verticalOffset >= 0)
                }
            })
        }
    }

    override fun needTitleTransparent(): Boolean {
        return false
    }

    /**
     * FragmentStatePagerAdapter over exactly one page; getItem returns the prebuilt fragment from
     * the fragments array instead of creating a new one.
     */
    inner class MyBaseAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * Created with the adapter; instantiateItem replaces the entry with the fragment the pager
         * actually shows, so solutionFragment returns that instance.
         * Source 2 and -1 are passed fixed.
         */
        var fragments = arrayOf<Fragment>(LotterySolutionFragment.newInstance(mId, 2, -1, false, ""))

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            // The cast holds because the superclass returns the Fragment it attached, either
            // restored from state or obtained from getItem.
            fragments[position] = fragment as Fragment
            return fragment
        }

        val solutionFragment: LotterySolutionFragment
            get() = fragments[0] as LotterySolutionFragment

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // Fixed at one page, so instantiateItem only writes index 0 and the array of size one
            // never overflows.
            return 1
        }

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // The NBS enter/exit calls bracket the click handling, and the Sensors click is tracked
        // after the exit call.
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.back -> {
                finish()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpertLotteryDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        // Each begin/end pair wraps the superclass call, so the agent measures only the
        // framework's own work for that lifecycle step.
        NBSAppInstrumentation.activityResumeBeginIns(ExpertLotteryDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpertLotteryDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // The stop is reported to the state monitor before super.onStop runs, mirroring onStart,
        // which reports before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpertLotteryDetailActivity::class.java.name)
        super.onStop()
    }
}
