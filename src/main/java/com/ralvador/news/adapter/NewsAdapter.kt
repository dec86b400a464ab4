/*
 * Supplies the fragments for a ViewPager2 of news tabs, one per TabsDbModel in data, and picks the
 * fragment class from the tab's type. createFragment may first step into a tab's sub-tab list to
 * the entry matching selected_id. It adds 45dp of top padding for "fixed" sub-tab lists and wires
 * the parent fragment in as a listener where it implements the matching interface. Item ids come
 * from the tab's hashCode except for community tabs, and containsItem checks them against current
 * positions. FragmentStateAdapter uses these to decide which fragments survive setData or
 * clearData. Created fragments are cached by position so getFragment and dispatchHiddenChanged can
 * reach them.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvador.core.CoreApp
import com.ralvador.group.fragment.BaseGroupFragment
import com.ralvador.news.fragment.BaseNewsFragment
import com.ralvador.news.fragment.DiLiFragment
import com.ralvador.news.fragment.DouYinFragment
import com.ralvador.news.fragment.MainCommunityFragment
import com.ralvador.news.fragment.NewsLatest2Fragment
import com.ralvador.news.fragment.NewsModularFragment
import com.ralvador.news.fragment.NewsVideoListFragment
import com.ralvador.news.fragment.SubscriptionNewsFragment
import com.ralvador.news.fragment.WaterfallMainFragment
import com.ralvador.news.fragment.WebFragment
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.twolevel.OnTwoLevelRefreshListener
import com.ralvador.news.util.DensityUtils
import com.alvoro.core.Logger2

class NewsAdapter @JvmOverloads constructor(
    parentFragment: Fragment,
    fm: FragmentManager,
    private var data: MutableList<TabsDbModel>?,
    private var paddingTop: Int,
    private val newsPageType: String = NewsAdapter.PageTypes.COMMON
) : FragmentStateAdapter(fm, parentFragment.requireActivity().lifecycle) {
    private val context: Context?
    private var shadowViewHeight = 0
    /**
     * Keyed by adapter position. A fragment created again for the same position overwrites the
     * entry, and neither clearData nor setData empties this cache.
     */
    private val fragments = SparseArray<Fragment>()
    private val parentFragment: Fragment?

    init {
        this.context = parentFragment.context
        this.parentFragment = parentFragment
    }

    /**
     * Non-community tabs take their id from the model's hashCode, so the id changes whenever that
     * hash changes and the pager then builds a new fragment. Community tabs and out-of-range
     * positions use FragmentStateAdapter's default id, which is the position itself.
     */
    override fun getItemId(position: Int): Long {
        val data = data;
        if (data == null || data.isEmpty() || data.size <= position) {
            return super.getItemId(position)
        } else {
            return if (!data[position].type.equals("community", true)) {
                data[position].hashCode().toLong()
            } else {
                super.getItemId(position);
            }
         }
    }

    /**
     * An id is present when some current position maps to it through getItemId.
     */
    override fun containsItem(itemId: Long): Boolean {
        // The scan runs over every position, so each call costs one getItemId per tab.
        return (0 until itemCount).any { getItemId(it) == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        // This local shadows the property and may be replaced below by a sub-tab, whose type then
        // picks the fragment.
        var data = data!!.getOrNull(position)
        var paddingTop = this.paddingTop

        // The sub-list step runs only for a non-empty tab_list. The "fixed" padding applies to
        // community tabs too, but those keep the parent model.
        if (data?.tab_list != null && data.tab_list!!.isNotEmpty()) {
            if ("fixed" == data.tab_list_type) {
                // This adds to a local copy, so the extra 45dp (135px at density 3.0)
                // applies only to this fragment.
                paddingTop += DensityUtils.dip2px(CoreApp.getContext(), 45F)
            }
            // 切换到 selected_id 对应的子 tab
            if ("community" != data.type) {
                for (item: TabsDbModel in data.tab_list!!) {
                    // Ids are compared as text, so a selected_id of 12 matches an item id of 12
                    // whatever their types. If nothing matches, the parent tab is used.
                    if ((data!!.selected_id.toString() == item.id.toString())) {
                        data = item
                        break
                    }
                }
            }
        }
        val type = data?.type
        // A null or unrecognised type, including a missing tab, falls through to
        // NewsLatest2Fragment.
        var fragment: Fragment = when (type) {
            "douyin" -> {
                DouYinFragment.newInstance().also {
                    if (parentFragment != null && parentFragment is BaseNewsFragment) {
                        // Only a BaseNewsFragment parent is told which position holds the
                        // full-screen video tab. This applies to douyin and full_video alike.
                        parentFragment.setFullVideoPosition(position)
                    }
                }

            }
            "full_video" -> {
                NewsVideoListFragment.newInstance(data, position).also {
                    if (parentFragment != null && parentFragment is BaseNewsFragment) {
                        parentFragment.setFullVideoPosition(position)
                    }
                }
            }
            "community" -> {
                MainCommunityFragment.getInstance(data, position, paddingTop, newsPageType)
            }
            "basement" -> {
                // The basement, dsite, feed, group and default branches hand the parent in as a
                // two-level refresh listener when it implements OnTwoLevelRefreshListener. The
                // community, waterfall, h5, douyin and full_video branches do not.
                NewsModularFragment.newInstance(data, position, paddingTop, newsPageType).also {
                    if (parentFragment is OnTwoLevelRefreshListener) {
                        it.setTwoLevelRefreshListener(parentFragment)
                    }
                }
            }
            "dsite" -> {
                DiLiFragment.newInstance(data,position, paddingTop,newsPageType).also {
                    if (parentFragment is OnTwoLevelRefreshListener) {
                        it.setTwoLevelRefreshListener(parentFragment)
                    }
                }
            }
            "feed" -> {
                SubscriptionNewsFragment.newInstance(data, position, paddingTop, newsPageType).also {
                    if (parentFragment is OnTwoLevelRefreshListener) {
                        it.setTwoLevelRefreshListener(parentFragment)
                    }
                }
            }
            "group" -> {
                // Group tabs ignore the tab model and padding and pass 0 with the position.
                BaseGroupFragment.newInstance(0, position).also {
                    if (parentFragment is OnTwoLevelRefreshListener) {
                        it.setTwoLevelRefreshListener(parentFragment)
                    }
                }
            }
            "h5" -> {
                // The tab's api becomes the URL and the position is passed as the navigation start
                // time. A null id turns into the text "null" in the referer and page id.
                WebFragment.WebFragmentBuilder().addUrl(data?.api)
                    .addNavigationStartTime(position).addSource("TabsGsonModel")
                    .addReferer("/football/" + data?.id.toString())
                    .addPageName(data?.label).addPageId(data?.id.toString()).addTransparent(false)
                    .addPaddingTop(paddingTop).build();
            }
            "waterfall" -> {
                WaterfallMainFragment.newInstance(data, position, paddingTop, newsPageType)
            }
            else -> {
                NewsLatest2Fragment.newInstance(data, position, paddingTop, newsPageType).also {
                    if (parentFragment is OnTwoLevelRefreshListener) {
                        it.setTwoLevelRefreshListener(parentFragment)
                    }
                    if (parentFragment is NewsLatest2Fragment.SuperTopicScrollChangeListener) {
                        it.setSuperTopicScrollChangeListener(parentFragment)
                    }
                }
            }
        }
        // Replaces any earlier fragment cached for this position.
        fragments.put(
            position,
            fragment
        );
        Logger2.instance.debug(TAG, "fragment size: " + fragments.size() + " & fragment: " + fragment + " & position: " + position)
        return fragment
    }

    /**
     * 数据清空
     */
    fun clearData() {
        // A null or empty list returns without notifying the pager.
        if (data == null || data!!.isEmpty()) return
        // This empties the list object itself, which may be the one handed to the constructor. The
        // property is nulled only after notifyDataSetChanged has seen a count of 0.
        data?.clear()
        notifyDataSetChanged()
        data = null
    }

    fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }
    /**
     * 同步 fragment 的隐藏与显示状态
     */
    fun dispatchHiddenChanged(hidden: Boolean) {
        (0 until fragments.size()).forEach { index ->
            val fragment = fragments.valueAt(index)
            // Only fragments still added to a FragmentManager receive the change; cached fragments
            // that are no longer added are skipped.
            if (fragment != null && fragment.isAdded) fragment.onHiddenChanged(hidden)
        }
    }

    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * 设置阴影view的高度
     * paging 阴影
     */
    fun setShadowViewHeight(titleViewHeight: Int) {
        shadowViewHeight = titleViewHeight
    }

    fun setData(data: MutableList<TabsDbModel>) {
        // Passing the list already held does nothing, not even a notify.
        if (data === this.data) return
        // After clearData the property is null, so a fresh list is created. Otherwise the existing
        // list is refilled in place with copies of the argument's elements, and the argument
        // itself is never stored.
        if (this.data == null) this.data = java.util.ArrayList()

        this.data!!.clear()
        this.data!!.addAll(data)
        // A full rebind: FragmentStateAdapter then calls getItemId and containsItem to keep or
        // drop existing fragments.
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "NewsAdapter"
    }

    /**
     * Values for newsPageType, which is forwarded to most tab fragments. COMMON is the constructor
     * default.
     */
    interface PageTypes {
        companion object {
            const val COMMON = "common"
            const val SECOND = "second"
        }
    }
}
