/*
 * Shows two tabs of local content, browsing history and liked items, each backed by a
 * FavouriteFragment (types 1 and 2) in a FlingLeftViewPager. onCreate builds the pager adapter,
 * the tab label list and a CommonNavigator, then binds the MagicIndicator to the pager so that
 * swipes and tab taps stay in step. The selected page decides whether the title bar's right layout
 * is shown: it is hidden on the first tab and visible on the second. dispatchTouchEvent allows the
 * slide-out gesture only while the first tab is showing. onResume styles the title bar every time
 * the activity returns.
 */
package com.ralvador.news

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.module.news.R
import com.ralvador.news.adapter.CommonNavigatorAdapter4
import com.ralvador.news.fragment.FavouriteFragment
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.util.StatusBarTextColorHelper
import com.github.mzule.activityrouter.annotation.Router
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 本地消息列表页面(浏览历史，赞阅过的消息列表)
 */
@NBSInstrumented
@Router("v1/history")
class HistoryActivity : BaseDqdActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mViewContainer: FlingLeftViewPager? = null

    private var mCommonNavigator: CommonNavigator? = null

    private var mIndicator: MagicIndicator? = null

    /**
     * Tab labels, added in the same order as the adapter's fragments: history first, then likes.
     */
    private var mData: MutableList<TabsDbModel>? = null

    /**
     * Last selected page, written only by the page-selected listener.
     */
    private var mPosition: Int = 0

    private var adapter: HistoryPagerAdapter? = null

    /**
     * Checked before every touch, so the slide-out gesture works on page 0 but is disabled on page
     * 1, where a left fling should switch tabs instead.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        mViewContainer?.let {
            setSlideOutEnable(it.currentItem == 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The title bar's left button closes the activity. The listener is attached in onResume.
     */
    private val mTitleViewListener = object : DeprecatedTitleView.TitleViewListenerAdapter() {
        override fun onLeftClick() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(HistoryActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        mViewContainer = findViewById(R.id.base_tournament_container)
        mIndicator = findViewById(R.id.base_news_indicator)
        adapter = HistoryPagerAdapter(supportFragmentManager)
        mViewContainer?.adapter = adapter
        mViewContainer?.visibility = View.VISIBLE
        // A limit of 4 is more than the two pages, so both fragments stay alive while the user
        // switches tabs.
        mViewContainer?.offscreenPageLimit = 4
        // Hidden at first because page 0 is shown first. The page listener switches it afterwards.
        mTitleView?.rightLayout?.visibility = View.GONE

        mViewContainer?.onPageSelectedListener = object : FlingLeftViewPager.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                mPosition = position
                // For example, selecting page 1 shows the right layout, and going back to page 0
                // hides it again.
                if (mPosition != 0) {
                    mTitleView?.rightLayout?.visibility = View.VISIBLE
                } else {
                    mTitleView?.rightLayout?.visibility = View.GONE
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }
        }

        mData = ArrayList()
        StatusBarTextColorHelper.setDarkStatusBar(this)

        TabsDbModel().apply {
            label = getString(R.string.news_history)
            mData?.add(this)
        }
        TabsDbModel().apply {
            label = getString(R.string.news_zan)
            mData?.add(this)
        }
        mCommonNavigator = CommonNavigator(this)
        // The double-bang asserts that base_tournament_container exists in activity_history,
        // otherwise this line throws.
        mCommonNavigator?.adapter = CommonNavigatorAdapter4(this, mData, mViewContainer!!)
        mIndicator?.setNavigator(mCommonNavigator!!)
        ViewPagerHelper.bind(mIndicator!!, mViewContainer!!)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HistoryActivity::class.java.name)
        super.onResume()
        // The title bar is set up again on every resume, so the back button, the empty title and
        // the background colors are reapplied after returning from another screen.
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitleViewListener(mTitleViewListener)
        mTitleView?.setTitle("")
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.setDrivderColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(false)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HistoryActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HistoryActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HistoryActivity::class.java.name)
        super.onStop()
    }

    /**
     * The fragment manager must not be null, because of the double-bang. Both fragments are
     * created once per adapter, and getItem returns those same instances for positions 0 and 1.
     */
    private inner class HistoryPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

        var fragments = arrayOf<Fragment>(
                FavouriteFragment.newInstance(1), // 浏览历史
                FavouriteFragment.newInstance(2)) // 点赞收藏

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

}
