/*
 * Builds a page from a ViewPager and a MagicIndicator tab strip held inside a title view.
 * onCreateView inflates the layout and runs setupViews, which asks subclasses for tabs, a default
 * position and an adapter in a fixed order, then binds the indicator to the pager. Subclasses
 * supply genTabs, genAdapter, tabClickListener and currentFragment. popDiLiShow toggles a label in
 * the title bar.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralvador.library.ui.view.ComplexTitleView
import com.ralvador.news.adapter.NewsTabAdapter
import com.ralvador.news.util.AppUtils
import com.alvoro.core.StringUtils
import com.renvato.core.R

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 封装首页
 */
abstract class BaseViewPagerFragment : BaseFragment() {
    protected var isCreated = false
    @JvmField
    var adapter: FragmentStatePagerAdapter? = null
    @JvmField
    protected var mViewContainer: ViewPager? = null
    @JvmField
    protected var mTitleView: ComplexTitleView? = null
    protected var mMagicIndicatorView: MagicIndicator? = null
    protected var mDefaultPosition = 0
    var tabs: Array<String?>? = null
    private var mPopDiLiView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null root means the layout's root attributes are not resolved against
        // the container.
        val view = inflater.inflate(R.layout.fragment_base_news_page_layout, null)
        setupViews(view)
        return view
    }

    /**
     * 文案为空时隐藏弹层，否则显示文案并按颜色设置圆角背景
     */
    fun popDiLiShow(diliTitle: String?, diliColor: String?) {
        // Returns while detached because the background helper needs a context. The non-null
        // assertion assumes setupViews found the pop view, and the corner radius is 7dp.
        if (context == null) {
            return
        }
        if (StringUtils.instance.isEmpty(diliTitle)) {
            mPopDiLiView?.visibility = View.GONE
        } else {
            mPopDiLiView?.visibility = View.VISIBLE
            mPopDiLiView?.text = diliTitle
            val dp7 = StringUtils.instance.dp2px(7f)
            AppUtils.setRoundedBackground(requireContext(), mPopDiLiView!!, diliColor, dp7, 0f, true)
        }
    }

    open fun initHomeMagicIndicator(viewPager: ViewPager?, newsTitles: Array<String?>?) {
        // Without a pager nothing is built. With a pager, titles must be non-null or the assertion
        // throws.
        viewPager ?: return
        val commonNavigator = CommonNavigator(requireContext())
        val newsTabAdapter = NewsTabAdapter(requireContext(), newsTitles!!, viewPager, tabClickListener)
        commonNavigator.adapter = newsTabAdapter
        val magicIndicator = mMagicIndicatorView
        // Binding happens only when setupViews found the indicator view; the navigator is created
        // either way.
        if (magicIndicator != null) {
            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }
    }

    protected open fun setupViews(view: View) {
        // Tabs are generated before the adapter and before the indicator that displays them.
        // isCreated turns true only after every step has finished, so it signals a fully wired
        // pager.
        tabs = genTabs()
        mTitleView = view.findViewById(R.id.news_page_title_view)
        mViewContainer = view.findViewById(R.id.base_news_container)
        mMagicIndicatorView = mTitleView?.findViewById(R.id.magic_indicator)
        mPopDiLiView = mTitleView?.findViewById(R.id.pop)
        // Keeps one page on each side of the current page alive in the pager.
        mViewContainer?.offscreenPageLimit = 1
        // Overwrites any earlier mDefaultPosition with the subclass value each time the views are
        // set up.
        mDefaultPosition = genDefaultPosition()
        adapter = genAdapter()
        mViewContainer?.adapter = adapter
        onAdapterInited()
        initHomeMagicIndicator(mViewContainer, tabs)
        isCreated = true
    }

    protected open fun genDefaultPosition(): Int {
        return 0
    }

    protected fun onAdapterInited() {}
    abstract val tabClickListener: NewsTabAdapter.TabClickListener?
    abstract val currentFragment: Fragment?
    protected abstract fun genTabs(): Array<String?>?
    protected abstract fun genAdapter(): FragmentStatePagerAdapter?

    open fun setCurrentItem(position: Int) {
        // Positions at or past the tab count are ignored, as is any position when tabs is null.
        // With 3 tabs, position 2 is selected but position 3 does nothing.
        if (tabs != null && tabs!!.size > position) {
            mViewContainer?.currentItem = position
        }
    }

    override fun getPageGenericName(): String? {
        return "/home"
    }
}
