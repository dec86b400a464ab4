/*
 * Pages tab fragments in a ViewPager and manages their FragmentManager work itself.
 * instantiateItem and destroyItem queue attach, add, detach or remove operations on one shared
 * transaction, and finishUpdate commits that transaction and executes it at once. Fragments are
 * tagged by container id and position, so a page reinstantiated at the same index gets back the
 * fragment the manager still holds. The adapter also tracks the page shown to the user and exposes
 * the live chat fragment while it is instantiated. Pager state is not saved or restored.
 */
package com.ralvador.match.adapter

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import com.ralvador.match.fragment.LotteryLiveChatFragment
import com.ralvador.match.fragment.TournamentVideoFragment
import com.ralvador.news.model.TabsModel

class LotteryTabAdapter(private val mFragmentManager: FragmentManager, data: MutableList<TabsModel>?, private val type: String, private val referer: String?, private val expertId: Int) : PagerAdapter() {

    private var tabs: MutableList<TabsModel>? = data
    private var currentTransaction: FragmentTransaction? = null
    private var currentFragment: Fragment? = null
    var liveChatFragment: LotteryLiveChatFragment? = null
        private set
    /**
     * Position-indexed cache of the fragments currently instantiated. The count is read during
     * construction, after tabs has been assigned, so it only sets the initial capacity to the
     * starting tab count.
     */
    val fragments = SparseArray<Fragment>(count)

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * Builds the lookup tag from the container id and the position-based item id, such as
     * "android:switcher:5:2" for container 5 and page 2.
     */
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:" + viewId + ":" + id
    }

    /**
     * Only "chat" and "h5" tab types produce a fragment. Any other type returns null, and
     * instantiateItem cannot accept that.
     */
    fun getItem(position: Int): Fragment? {
        val tabsModel = tabs?.get(position) ?: return null
        return when {
            "chat" == tabsModel.type -> LotteryLiveChatFragment.newInstance(expertId, type, referer)
            "h5" == tabsModel.type -> TournamentVideoFragment.newInstance(tabsModel.url, referer, 0,0,false, tabsModel.tab, System.currentTimeMillis(), null)
            else -> null
        }
    }

    fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A chat page is detached, so the manager keeps it and instantiateItem can find it again by
     * tag. Other pages are removed outright. The live chat reference is cleared only when page 0
     * is destroyed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentTransaction == null) {
            currentTransaction = mFragmentManager.beginTransaction()
        }
        if (tabs!![position].type != "chat") {
            currentTransaction?.remove(obj as Fragment)
        } else {
            currentTransaction?.detach(obj as Fragment)
        }
        fragments.put(position, null)
        if (position == 0) {
            liveChatFragment = null
        }
    }

    /**
     * Commits with state loss allowed and runs the transaction immediately, so the fragments'
     * views exist before the pager calls isViewFromObject.
     */
    override fun finishUpdate(container: ViewGroup) {
        if (currentTransaction != null) {
            currentTransaction!!.commitAllowingStateLoss()
            currentTransaction = null
            mFragmentManager.executePendingTransactions()
        }
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs?.get(position)?.title
    }

    /**
     * A fragment already held under the page's tag is re-attached; otherwise a new one is created
     * and added under that tag. A page that is not current starts with its menu hidden and its
     * user-visible hint set to false.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (currentTransaction == null) {
            currentTransaction = mFragmentManager.beginTransaction()
        }

        val itemId = getItemId(position)
        val name = makeFragmentName(container.id, itemId)
        var fragment: Fragment? = mFragmentManager.findFragmentByTag(name)
        if (fragment != null) {
            currentTransaction!!.attach(fragment)
        } else {
            fragment = getItem(position)
            currentTransaction?.add(container.id, fragment!!, makeFragmentName(container.id, itemId))
        }
        if (fragment !== currentFragment) {
            fragment?.setMenuVisibility(false)
            fragment?.userVisibleHint = false
        }
        fragments.put(position, fragment)
        if (fragment is LotteryLiveChatFragment) {
            liveChatFragment = fragment
        }
        return fragment!!
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view == view
    }

    /**
     * Replaces the tab list without notifying the pager. Cached fragments and tags stay keyed by
     * position, not by tab.
     */
    fun setData(data: MutableList<TabsModel>?) {
        tabs = data
    }

    /**
     * Runs when the pager's shown page changes: the previous fragment loses menu visibility and
     * its user-visible hint, and the new one gains both.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (fragment !== currentFragment) {
            currentFragment?.setMenuVisibility(false)
            currentFragment?.userVisibleHint = false
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            currentFragment = fragment
        }
    }

}
