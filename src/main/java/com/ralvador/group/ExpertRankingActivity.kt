/*
 * Shows a tab strip over a swipeable pager of three ranking pages in one of two modes chosen by
 * the launching intent: PK rankings ("all", "guest", "home") or a group's fan rankings (day, week,
 * circle boss). The companion launchers put either "groupId" or "isJumpPK" into the intent, and
 * onCreate reads both before building the adapter, whose fragment list depends on them. Tab clicks
 * move the pager and page selections highlight the tab, keeping the two in step. In fan mode each
 * page selection also sends an analytics event.
 */
package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvador.core.CoreApp
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.group.fragment.FansRankingCircleBossFragment
import com.ralvador.group.fragment.FansRankingDayFragment
import com.ralvador.group.fragment.PkRankingFragment
import com.ralvador.news.BaseActivity
import com.ralvador.news.view.TabItemLayout
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.analytics.MobclickAgent

import router.SchemeRouter

@NBSInstrumented
class ExpertRankingActivity: BaseActivity(), View.OnClickListener {
    var mTabLayout: TabItemLayout? = null
    var mViewPager: FlingLeftViewPager? = null
    private var mGroupId: String? = null
    private var mAdapter: MyAdapter? = null
    var titleView: DeprecatedTitleView? = null
    private var isJumpPk = false

    /**
     * Before onCreate reads the extras, isJumpPk is still false, so the fan-ranking path is
     * returned.
     */
    override fun getPageGenericName(): String {
        return if (isJumpPk) {
            "/circle/pkrank"
        } else {
            "/circle/tarentomain"
        }
    }

    /**
     * Runs before every touch reaches the views, so the slide-out flag always reflects the page
     * shown at that moment.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        mViewPager?.apply {
            // setSlideOutEnable gets true only on the first page. For example, it gets true while
            // page 0 is shown and false on pages 1 and 2.
            setSlideOutEnable(mViewPager!= null && currentItem == 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only reports the click to the two tracking hooks and has no other effect.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    companion object {
        /**
         * These type codes are passed to FansRankingDayFragment; the adapter uses 0 and 1 for its
         * first two pages.
         */
        const val FANS_RANKING_DAY = 0//粉丝榜/最佳粉丝  day
        const val FANS_RANKING_WEEK = 1//粉丝周榜  week
        const val FANS_RANKING_CIRCLE_BOSS = 2//粉丝王/圈主榜

        private const val TAG = "ExpertRankingActivity"

        /**
         * Starts fan mode: only "groupId" is set, so isJumpPk reads as false in onCreate.
         */
        fun launchWithGroup(context: Context?, groupId: String?, refer: String?) {
            val intent = Intent(context, ExpertRankingActivity::class.java)
            intent.putExtra("groupId", groupId)
            context?.apply {
                SchemeRouter.startActivity(this, intent, refer)
            }
        }

        /**
         * Starts with "isJumpPK" set and no "groupId", so fan pages opened this way would get a
         * null group id.
         */
        fun launchWithJumpPk(context: Context?, isJumpPK: Boolean, scheme: String?) {
            val intent = Intent(context, ExpertRankingActivity::class.java)
            intent.putExtra("isJumpPK", isJumpPK)
            context?.apply {
                SchemeRouter.startActivity(this, intent, scheme)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ExpertRankingActivity::class.java.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_ranking)

        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
        titleView = findViewById(R.id.titlebar_layout)

        val bundle = intent.extras
        mGroupId = bundle?.getString("groupId")
        // getBoolean covers a missing key, and ?: false covers a missing extras bundle, so the
        // mode is fan mode unless true was passed.
        isJumpPk = bundle?.getBoolean("isJumpPK", false) ?: false

        if (isJumpPk) {
            titleView?.setTitle(getString(R.string.ranking_list))
        } else {
            titleView?.setTitle(getString(R.string.fans_expert_ranking))
        }
        titleView?.setLeftButton(R.drawable.return_btn_style)
        titleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {

            }
        })

        // The adapter must be created after mGroupId and isJumpPk are read, because its fragment
        // array is built in its constructor from both.
        mAdapter = MyAdapter(supportFragmentManager, isJumpPk)
        mViewPager?.apply {
            adapter = mAdapter
        }
        mViewPager?.apply {
            setOnPageChangeListener(onPageChangeListener)
        }
        mViewPager?.apply {
            // With three pages and a limit of 3, no page is ever out of range, so all fragments
            // stay attached while swiping.
            offscreenPageLimit=3
        }
        mTabLayout?.apply {
            setTabItemLayoutListener(tabItemLayoutListener)
        }
        mTabLayout?.apply {
            // Title order must match the adapter's fragment order, since the same position indexes
            // both; 0 selects the first tab at start.
            setupData(if (isJumpPk) {
                arrayListOf(getString(R.string.all_ranking), getString(R.string.attack_ranking), getString(R.string.defend_ranking))
            } else {
                arrayListOf(getString(R.string.fans_star_of_today), getString(R.string.fans_best_of_this_week), getString(R.string.fans_circle_boss))
            }, 0)
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Runs after both swipes and tab clicks. Event names map to positions 0, 1 and 2 only in
        // fan mode; PK mode sends none.
        override fun onPageSelected(position: Int) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            mTabLayout?.setItemSelected(position)
            if (!isJumpPk) {
                when (position) {
                    0 -> {
                        MobclickAgent.onEvent(CoreApp.getAppContext(), "circle_ranking_today_click")
                    }
                    1 -> {
                        MobclickAgent.onEvent(CoreApp.getAppContext(), "circle_ranking_week_click")
                    }
                    2 -> {
                        MobclickAgent.onEvent(CoreApp.getAppContext(), "circle_ranking_host_click")
                    }
                }
            }
            NBSActionInstrumentation.onPageSelectedExit()
        }
    }

    private val tabItemLayoutListener = object : TabItemLayout.TabItemLayoutListener {
        // setCurrentItem fires onPageSelected only when the page changes, so the direct
        // setItemSelected call still highlights the tab when the current tab is clicked again.
        override fun onItemClicked(position: Int) {
            mViewPager?.setCurrentItem(position)
            mTabLayout?.setItemSelected(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExpertRankingActivity::class.java.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpertRankingActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpertRankingActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpertRankingActivity::class.java.name);
        super.onStop()
    }

    /**
     * Being an inner class, it reads the activity's mGroupId when its fragments are built; the !!
     * throws if the manager is null.
     */
    inner class MyAdapter(fm: FragmentManager?, isJumpPk: Boolean) : FragmentStatePagerAdapter(fm!!) {
        /**
         * Fragments are created once here, and getItem hands back these same instances for
         * positions 0 to 2.
         */
        var fragments: Array<Fragment> = if (isJumpPk) {
            arrayOf(
                    PkRankingFragment.newInstance("all"),
                    PkRankingFragment.newInstance("guest"),
                    PkRankingFragment.newInstance("home")
            )
        } else {
            arrayOf(
                    FansRankingDayFragment.newInstance("FansRankingDayFragment_day", FANS_RANKING_DAY, mGroupId),
                    FansRankingDayFragment.newInstance("FansRankingDayFragment_week", FANS_RANKING_WEEK, mGroupId),
            FansRankingCircleBossFragment.newInstance("FansRankingCircleBossFragment", mGroupId)
            )
        }

        /**
         * Always 3 in both modes, matching the three tab titles.
         */
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }

}
