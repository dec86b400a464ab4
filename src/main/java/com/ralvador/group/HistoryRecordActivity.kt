/*
 * Shows a group's challenge history as two tabs, labelled from my_arena and my_challenge, backed
 * by a pager whose two fragments both receive the group id. start launches the screen for a result
 * with the id in the intent. onCreate stores the id, registers with EventBus and runs init, which
 * connects the tabs, pager and title bar and puts a count badge on the first tab. An
 * ArenaCountEvent sets the badge text and, when the count is positive, posts a BadgeCountEvent
 * onward; the subscription ends in onDestroy.
 */
package com.ralvador.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.core.view.FlingLeftViewPager
import com.ralvador.group.fragment.ArenaFragment
import com.ralvador.group.fragment.RecordFragment
import com.ralvador.news.BaseFragmentActivity
import com.ralvador.news.view.TabItemLayout
import com.ralvador.news.view.UserInfoBadgeView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import de.greenrobot.event.EventBus

@NBSInstrumented
class HistoryRecordActivity : BaseFragmentActivity() {
    private var mTabLayout: TabItemLayout? = null
    private var mToolBarTitleView: DeprecatedTitleView? = null
    private var mViewPager: FlingLeftViewPager? = null
    /**
     * Stays null when the intent lacks EXTRA_GROUP_ID, and MyAdapter passes it unchanged to both
     * fragments.
     */
    private var mGroupId: String? = null
    private var mMyBadgeArena: UserInfoBadgeView? = null
    /**
     * Starts at 0 on every launch because onCreate reads no position from the intent; page
     * selections update it.
     */
    private var mPosition:Int = 0
    class ArenaCountEvent(var count3:Int)

    private fun init() {
        mToolBarTitleView = findViewById<View>(R.id.titlebar_layout) as DeprecatedTitleView?
        mTabLayout = findViewById<View>(R.id.tab_layout) as TabItemLayout?
        mViewPager = findViewById<View>(R.id.view_pager) as FlingLeftViewPager?

        // set tab layout
        mTabLayout?.setTabItemLayoutListener(tabItemLayoutListener)
        mTabLayout?.setupData(object : ArrayList<String>() {
            init {
                add(getString(R.string.my_arena))
                add(getString(R.string.my_challenge))
            }
        }, 0)
        /**
         * The adapter reads mGroupId while it is being built, so onCreate must store the id before
         * calling init, or both fragments get null.
         */
        mViewPager?.adapter = MyAdapter(supportFragmentManager)
        mViewPager?.setOnPageChangeListener(onPageChangeListener)
        mViewPager?.offscreenPageLimit = 2
        mTabLayout?.setTabItemLayoutListener(tabItemLayoutListener)

        mToolBarTitleView?.setLeftButton(R.drawable.return_btn_style)
        mToolBarTitleView?.setTitle(getString(R.string.challenge_history))
        mToolBarTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }
        })
        // The badge is anchored to the text of the first tab when that tab exists
        mMyBadgeArena = UserInfoBadgeView(this, if (mTabLayout?.getTabItem(0) == null) mTabLayout?.getTabItem(0) else mTabLayout?.getTabItem(0)?.textView)
        /**
         * mPosition is still 0 at this point, so the pager opens on the arena page.
         */
        mViewPager?.currentItem = mPosition
    }

    private val tabItemLayoutListener: TabItemLayout.TabItemLayoutListener = object : TabItemLayout.TabItemLayoutListener {
        override fun onItemClicked(position: Int) {
            mViewPager?.currentItem = position
            mTabLayout?.setItemSelected(position)
        }
    }

    /**
     * The count is shown capped: 42 shows as 42 and 12345 shows as 9999, while 0 or less hides the
     * badge.
     */
    private fun setArenaCount(count: Int) {
        if (count > 0) {
            mMyBadgeArena?.text = if (count > 9999) "9999" else count.toString() + ""
            mMyBadgeArena?.show()
            // The posted value is always 1, whatever the count was, so listeners learn only that
            // the arena count is positive.
            EventBus.getDefault().post(PKThreadListActivity.BadgeCountEvent(1))
        } else {
            mMyBadgeArena?.hide()
        }
    }

    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Keeps the tab highlight and mPosition in step when the user swipes instead of tapping.
        override fun onPageSelected(i: Int) {
            mTabLayout?.setItemSelected(i)
            mPosition = i
        }

        override fun onPageScrollStateChanged(i: Int) {}
        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_history_record)
        // Registration must happen before any ArenaCountEvent is posted for the badge to react;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)
        if (intent.hasExtra(EXTRA_GROUP_ID)) mGroupId = intent.getStringExtra(EXTRA_GROUP_ID)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers this on the main thread, which setArenaCount needs because it changes
     * views.
     */
    fun onEventMainThread(event: ArenaCountEvent) {
        setArenaCount(event.count3)
    }

    inner class MyAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        /**
         * Both fragments are created once with the same group id; the 2 returned by getCount must
         * match this array's size.
         */
        var fragments: Array<Fragment> = arrayOf(ArenaFragment.newInstance(mGroupId), RecordFragment.newInstance(mGroupId))
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return 2
        }
    }

    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
        /**
         * Request code 4 is what the caller's onActivityResult sees; a null groupId is still put
         * into the intent, and onCreate then stores null.
         */
        fun start(context: Activity, groupId: String?) {
            val intent = Intent(context, HistoryRecordActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            context.startActivityForResult(intent, 4)
        }
    }
}
