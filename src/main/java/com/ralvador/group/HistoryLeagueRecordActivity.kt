/*
 * Hosts a two-page history screen whose tabs, labelled from auto_pk and passive_pk, stay in step
 * with a swipeable pager, plus a badge on the second tab. onCreate reads the starting page from
 * the intent, registers with EventBus and then runs init, which wires the views, listeners, pager
 * adapter and badge before jumping to that page. Tab clicks move the pager, and swipes update the
 * tab and mPosition. A LeagueBadgeEvent shows or hides the badge until onDestroy unregisters.
 */
package com.ralvador.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.group.fragment.GuestFragment
import com.ralvador.group.fragment.HostFragment
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.view.TabItemLayout
import com.ralvador.news.view.UserInfoBadgeView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import de.greenrobot.event.EventBus

@NBSInstrumented
class HistoryLeagueRecordActivity : BaseFragmentActivity() {
    private var mTabLayout: TabItemLayout? = null
    private var mToolBarTitleView: DeprecatedTitleView? = null
    private var mViewPager: FlingLeftViewPager? = null
    private var mMyBadgeArena: UserInfoBadgeView? = null
    /**
     * Index of the page to show, seeded from EXTRA_POSITION before init runs and updated on every
     * page selection.
     */
    private var mPosition = 0

    /**
     * Posted through EventBus; only whether count2 is above zero matters, not its size.
     */
    class LeagueBadgeEvent(var count2: Int)

    private fun init() {
        mToolBarTitleView = findViewById<View>(R.id.titlebar_layout) as DeprecatedTitleView?
        mTabLayout = findViewById<View>(R.id.tab_layout) as TabItemLayout?
        mViewPager = findViewById<View>(R.id.view_pager) as FlingLeftViewPager?

        // set tab layout
        mTabLayout?.setTabItemLayoutListener(tabItemLayoutListener)
        mTabLayout?.setupData(object : ArrayList<String>() {
            init {
                add(getString(R.string.auto_pk))
                add(getString(R.string.passive_pk))
            }
        }, 0)

        /**
         * The adapter builds its two fragments once, when it is constructed, so getItem hands back
         * the same instances each time.
         */
        mViewPager?.adapter = MyAdapter(supportFragmentManager)
        mViewPager?.setOnPageChangeListener(onPageChangeListener)
        /**
         * With only two pages, a limit of 2 keeps both pages alive while switching.
         */
        mViewPager?.offscreenPageLimit = 2
        mTabLayout?.setTabItemLayoutListener(tabItemLayoutListener)

        mToolBarTitleView?.setLeftButton(R.drawable.return_btn_style)
        mToolBarTitleView?.setTitle(getString(R.string.challenge_history))
        mToolBarTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }
        })
        // The badge is anchored to the text of the second tab when that tab exists
        mMyBadgeArena = UserInfoBadgeView(this, if (mTabLayout?.getTabItem(1) == null) mTabLayout?.getTabItem(1) else mTabLayout?.getTabItem(1)?.textView)
        /**
         * Runs last so the adapter and listeners are in place; a position of 1 from createIntent
         * opens the second page.
         */
        mViewPager?.currentItem = mPosition
    }

    private val tabItemLayoutListener: TabItemLayout.TabItemLayoutListener = object : TabItemLayout.TabItemLayoutListener {
        // The tab is set here as well as in onPageSelected because the pager reports no selection
        // change when the clicked page is already current.
        override fun onItemClicked(position: Int) {
            mViewPager?.currentItem = position
            mTabLayout?.setItemSelected(position)
        }
    }

    /**
     * Any count above 0 shows the badge and 0 or less hides it; before init the badge is null, so
     * both calls do nothing.
     */
    private fun setBadgeCount(count: Int) {
        if (count > 0) {
            mMyBadgeArena?.show(false, null, true)
        } else {
            mMyBadgeArena?.hide()
        }
    }

    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
        override fun onPageSelected(position: Int) {
            mTabLayout?.setItemSelected(position)
            mPosition = position
        }

        override fun onPageScrollStateChanged(i: Int) {
        }
    }

    /**
     * Every finish, including the one from the title bar's left button, plays slide_right_out with
     * no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_record)
        // Paired with the unregister in onDestroy, which stops EventBus from holding on to the
        // destroyed activity.
        EventBus.getDefault().register(this)
        mPosition = intent.getIntExtra(EXTRA_POSITION, 0)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this method by its onEventMainThread name and runs it on the main thread, so
     * it can touch views.
     */
    fun onEventMainThread(event: LeagueBadgeEvent) {
        setBadgeCount(event.count2)
    }

    /**
     * fm!! throws if the manager is null, and getItem with any position other than 0 or 1 throws
     * on the array.
     */
    inner class MyAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        var fragments = arrayOf<Fragment>(HostFragment.newInstance(null), GuestFragment.newInstance(null))

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return 2
        }
    }

    companion object {
        const val EXTRA_POSITION = "extra_position"
        const val REQUEST_CODE_REFRESH = 1
        private const val BADGE_POSITION = 1

        /**
         * position picks the opening page: 0 for the first tab, 1 for the second.
         */
        fun createIntent(context: Context?, position: Int): Intent {
            val intent = Intent(context, HistoryLeagueRecordActivity::class.java)
            intent.putExtra(EXTRA_POSITION, position)
            return intent
        }
    }
}
