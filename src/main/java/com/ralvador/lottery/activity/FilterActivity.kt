/*
 * Lets the user edit the competition filters held in a ScoreCacheModel and hands an edited copy
 * back to the caller. onCreate reads the model and flags from the intent and builds either four
 * tabs or, when "fromMatch" is set, a single tab. initFrags then creates one FilterAllFragment per
 * tab, and MyAdapter feeds those fragments to the ViewPager. Tab clicks and page swipes are kept
 * in step by the two listeners, which also update mCurrentPosition. onConfirmClick gathers each
 * fragment's data back in the model's original order, puts it in the result intent and finishes.
 */
package com.ralvador.lottery.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.lottery.R
import com.ralvador.lottery.fragment.FilterAllFragment
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.model.lottery.LotteryTabModel
import com.ralvador.news.model.lottery.ScoreCacheModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.view.TabItemLayout
import com.alvoro.core.Logger2
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.ArrayList
import java.util.HashMap

@NBSInstrumented
class FilterActivity : BaseFragmentActivity(), View.OnClickListener {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mAdapter: MyAdapter? = null
    /**
     * Index of the page last reported by onPageSelected; for "realtime" tab types it is saved on
     * confirm so the next open can restore it.
     */
    private var mCurrentPosition: Int = 0
    private var mFromMatch: Boolean = false
    /**
     * One fragment per tab, in tab order. With four tabs, position 0 (the "all" tab) holds
     * competition entity 3 (see initFrags). MyAdapter overwrites entries with the instances the
     * pager actually uses.
     */
    private val mListFrag: MutableList<FilterAllFragment> = mutableListOf()
    private val mListTabTitle: ArrayList<String> = ArrayList()
    private var mMatchTab = ""
    private var mMyTitleView: SimpleBackTitleView? = null
    private var mScoreCacheModel: ScoreCacheModel? = null
    private var mTabLayout: TabItemLayout? = null
    private var mTabType: String? = null
    /**
     * Set from the number of tab titles in onCreate: 4 normally, 1 when opened from a match.
     */
    private var mTabsCount: Int = 0
    private var mViewPager: ViewPager? = null

    /**
     * Fills mListFrag from mScoreCacheModel's competition entities. Both branches dereference
     * competitionsEntities with !!, so a null list throws, and every index used here must exist in
     * that list.
     */
    private fun initFrags() {
        if (!mFromMatch) {
            for (i in 0 until mTabsCount) {
                // Rotates the entities so the first tab shows entity 3: i = 0, 1, 2, 3 gives p =
                // 3, 0, 1, 2, so at least four entities are needed.
                val p = if (i == 0) 3 else i - 1
                val fragment = FilterAllFragment.newInstance(p, mScoreCacheModel?.competitionsEntities!![p], mMatchTab, mFromMatch)
                mListFrag.add(fragment)
            }
        } else {
            // With a single tab, the fragment is always created with index 0, whichever entity it
            // is given.
            val competitionSize = mScoreCacheModel?.competitionsEntities?.size ?: 0
            if (competitionSize > 3) {  // 超过 3 个时使用下标 3 的数据
                val fragment = FilterAllFragment.newInstance(0, mScoreCacheModel?.competitionsEntities!![3], mMatchTab, mFromMatch)
                mListFrag.add(fragment)
            } else {
                val fragment = FilterAllFragment.newInstance(0, mScoreCacheModel?.competitionsEntities!![0], mMatchTab, mFromMatch)
                mListFrag.add(fragment)
            }
        }
    }

    /**
     * Swaps the exit animation for R.anim.activity_down, called right after super.finish() so that
     * it applies to this close.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_down)
    }

    /**
     * Only reports the click to the analytics instrumentation and does nothing else.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The back arrow in the title bar closes the screen without setting a result.
     */
    private val mBaseOnTitleListener = object : SimpleBackTitleView.OnBackClickListener {
        override fun onBackClicked() {
            finish()
        }
    }

    /**
     * Builds the caller's result: the filter id map under "filter_ids" and a new ScoreCacheModel
     * under "cache_models". That model's lastGoIndex is tab, and its competition list is refilled
     * from the fragments. For "realtime" tab types the current page is also persisted under the
     * key that onCreate reads.
     */
    fun onConfirmClick(filterIds: HashMap<String, String>?, tab: Int) {
        val intent = Intent()
        intent.putExtra("filter_ids", filterIds)
        val model = ScoreCacheModel()
        model.lastGoIndex = tab
        if (TextUtils.equals(mTabType, "realtime")) {
            AppSettings.putInt("lottery_filter_tab_position", mCurrentPosition)
        }
        if (!mFromMatch) {
            for (i in 0 until mTabsCount) {
                // Inverse of the rotation in initFrags: i = 0, 1, 2, 3 reads fragment 1, 2, 3, 0,
                // so entity i comes back from the fragment built with it and the list keeps its
                // original order.
                val p = if (i == 3) {
                    0
                } else {
                    i + 1
                }
                val fragment = mListFrag[p]
                // getData() is forced with !!, so a fragment returning null throws here; the safe
                // call skips the add if the new model's list is null.
                model.competitionsEntities?.add(i, fragment.getData()!!)
            }
        } else {
            // From a match there is only one fragment, and its data goes back at index 0 even when
            // initFrags gave it entity 3.
            val fragment = mListFrag[0]
            model.competitionsEntities?.add(0, fragment.getData()!!)
        }

        intent.putExtra("cache_models", model)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FilterActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)

        // The extras are the model to edit and the current tab model, whose type decides whether
        // the page position is remembered. There is also an optional "matchTab" string passed on
        // to every fragment, and "fromMatch", which selects the single-tab layout.
        mScoreCacheModel = intent.getParcelableExtra(SCORE_CACHE_MODEL)
        val baseModel = intent.getParcelableExtra<LotteryTabModel>(CURRENT_MODEL)
        this.mTabType = baseModel?.type
        val matchTab = intent.getStringExtra("matchTab")
        if (matchTab != null) {
            this.mMatchTab = matchTab
        }
        mFromMatch = intent.getBooleanExtra("fromMatch", false)

        mViewPager = findViewById(R.id.view_pager)
        mTabLayout = findViewById(R.id.tab_layout)
        mMyTitleView = findViewById(R.id.simple_title_view)
        if (mMyTitleView != null) {
            mMyTitleView?.setListener(mBaseOnTitleListener)
        }
        if (mMyTitleView != null) {
            mMyTitleView?.setText(getString(R.string.match_filter))
        }

        mAdapter = MyAdapter(supportFragmentManager)
        if (mViewPager != null) {
            mViewPager?.setOnPageChangeListener(onPageChangeListener)
        }

        if (mViewPager != null) {
            // A limit of 5 is more than the four pages at most, so no page is torn down while
            // swiping and each fragment keeps its edits until confirm.
            mViewPager?.setOffscreenPageLimit(5)
        }
        if (mTabLayout != null) {
            mTabLayout?.setTabItemLayoutListener(tabItemLayoutListener)
        }

        mListTabTitle.add(getString(R.string.lib_filter_title_all))
        if (!mFromMatch) {
            mListTabTitle.add(getString(R.string.lib_filter_title_betting))
            mListTabTitle.add(getString(R.string.lib_filter_title_single))
            mListTabTitle.add(getString(R.string.lib_filter_title_lottery))
        } else {
            // 只有一个 TAB 时宽度自适应
            val params = mTabLayout?.layoutParams as LinearLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mTabLayout?.layoutParams = params
        }
        // Must be set before initFrags runs and before the adapter is attached, since both loop
        // over or report this count.
        mTabsCount = mListTabTitle.size

        initFrags()

        // Only "realtime" tab types reopen on the page saved by onConfirmClick; any other type
        // starts on the first tab.
        var position = 0
        if (TextUtils.equals(mTabType, "realtime")) {
            position = AppSettings.instance.getInt("lottery_filter_tab_position", 0)
        }
        Logger2.log(FilterActivity.TAG, "filter position = " + position)
        if (mTabLayout != null) {
            mTabLayout?.setupData(mListTabTitle, position)
        }
        // The adapter is attached only after mListFrag is filled, because getItem indexes that
        // list directly.
        mViewPager?.adapter = mAdapter
        mViewPager?.currentItem = position
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FilterActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun isFlingLeftEnable(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FilterActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FilterActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FilterActivity::class.java.name)
        super.onStop()
    }

    /**
     * Serves pages straight from mListFrag, so getCount must never exceed that list's size.
     */
    inner class MyAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mListFrag[position]
        }

        override fun getCount(): Int {
            return mTabsCount
        }

        /**
         * After recreation the pager can return a fragment restored by the FragmentManager rather
         * than the one from getItem. Writing it back into mListFrag makes onConfirmClick read the
         * instance that is actually on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position)
            if (fragment is FilterAllFragment) {
                mListFrag[position] = fragment
            }
            return fragment
        }
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Keeps mCurrentPosition and the tab highlight in step with swipes.
        override fun onPageSelected(position: Int) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            mCurrentPosition = position
            mTabLayout?.setItemSelected(position)
            NBSActionInstrumentation.onPageSelectedExit()
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    private val tabItemLayoutListener = object : TabItemLayout.TabItemLayoutListener {
        // A tab tap moves the pager and highlights the tapped tab at once.
        override fun onItemClicked(position: Int) {
            mViewPager?.setCurrentItem(position)
            mTabLayout?.setItemSelected(position)
        }
    }

    companion object {
        private const val TAG = "FilterActivity"
        /**
         * Intent extra keys a caller uses to pass in the model to edit and the current tab model.
         */
        const val SCORE_CACHE_MODEL = "score_cache_model"
        const val CURRENT_MODEL = "current_model"
    }
}
