/*
 * Shows a full-height bottom-sheet dialog that pages through one PersonalPublishFragment per item
 * in a list of NewsGsonModel entries passed as arguments, starting at a given page. onCreateView
 * reads the arguments, builds a ProfileUser list holding only each item's user_id, attaches
 * MyAdapter to the ViewPager and binds a tab indicator to it. The pager and the indicator both
 * read the shared list field, so it must be filled before either is attached. Two posted tasks run
 * after layout: one sets the sheet's peek height and backdrop, the other jumps to the start page.
 */
package com.ralvador.news.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment
import com.ralvador.core.CoreApp
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.FragmentFeedAccountBinding
import com.ralvador.news.entity.ProfileUser
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.ImageTitleView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator

@NBSInstrumented
class FeedAccountFragment : ViewPagerBottomSheetDialogFragment() {

    /**
     * Set only inside the posted task of setPeekHeight, so it stays null until after the first
     * layout pass, and calls on it from onPageSelected are skipped until then.
     */
    var bottomSheetBehavior:ViewPagerBottomSheetBehavior<*>?=null

    /**
     * Holds one ProfileUser per item in ids, in the same order, with only id set. It is null when
     * no ids argument was given, which gives both adapters a count of zero.
     */
    var list:MutableList<ProfileUser>?=null

    var ids:ArrayList<NewsGsonModel>?=null

    /**
     * Index of the page shown first. It defaults to 0 when the argument is missing.
     */
    var mPosition: Int=0

    companion object{
        /**
         * Packs the items and the start index into arguments so they survive fragment recreation.
         * getIntentValue reads them back under the same keys.
         */
        fun getInstance(ids:ArrayList<NewsGsonModel>?,position:Int):FeedAccountFragment{
            val fragment=FeedAccountFragment()
            val bundle=Bundle()
            bundle.putParcelableArrayList("ids",ids)
            bundle.putInt("position",position)
            fragment.arguments=bundle
            return fragment
        }
    }

    private fun getIntentValue(){
        if(arguments!=null){
            ids=arguments?.getParcelableArrayList("ids")
            mPosition=arguments?.getInt("position")?:0
        }

    }

    /**
     * The tab count follows the size of list, so this must run after list is built. Each tab is an
     * ImageTitleView that is gray when idle and black when selected, and the indicator is built
     * but hidden. ViewPagerHelper.bind then keeps the tabs in step with the pager's scrolling and
     * selection.
     */
    private fun initMagicIndicator6() {
        mDataBinding?.magicIndicator?.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list?.size?:0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view=ImageTitleView(context)
                view.normalColor = Color.GRAY
                view.selectedColor = Color.BLACK
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = BezierPagerIndicator(context)
                indicator.visibility=View.GONE
                indicator.setColors(
                        Color.parseColor("#ff4a42"),
                        Color.parseColor("#fcde64"),
                        Color.parseColor("#73e8f4"),
                        Color.parseColor("#76b0ff"),
                        Color.parseColor("#c683fe")
                )
                return indicator
            }
        }

        mDataBinding?.magicIndicator?.navigator = commonNavigator
        mDataBinding?.magicIndicator?.let {
            ViewPagerHelper.bind(it, mDataBinding!!.viewpager)
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only saved state for pages that are off screen. Each page is
     * built from the ProfileUser at that position, with "FeedAccountFragment" as the caller tag
     * and null as the third argument.
     */
    inner class MyAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {

        override fun getCount(): Int {
           return list?.size?:0
        }

        override fun getItem(position: Int): Fragment {
            return PersonalPublishFragment.newInstance(list!![position],"FeedAccountFragment",null)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setListener(){
        mDataBinding?.close?.let {
            it.setOnClickListener { dismiss() }
        }
    }

    /**
     * Makes the root fill its parent, then posts so that the sheet's parent view exists before it
     * is used. The posted task is skipped if the fragment or its activity is gone by then. The
     * parent's CoordinatorLayout behavior is kept for later, given the peek height from AppUtils,
     * and the parent gets a translucent backdrop color.
     */
    private fun setPeekHeight(view: View?) {
        view?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        requireActivity().window.decorView.post {
            if (isDetached || activity == null || requireActivity().isFinishing
                    || requireActivity().isDestroyed) {
                return@post
            }
            val parentView = view?.parent as View
            val layoutParams = parentView.layoutParams
            val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
            if (behavior != null) {
                bottomSheetBehavior = behavior as ViewPagerBottomSheetBehavior<*>
                bottomSheetBehavior?.apply {
                    setPeekHeight(AppUtils.getPeekHeight(activity))
                }
                parentView.setBackgroundColor(CoreApp.getContext().resources.getColor(R.color.alpha_60_transparent))
            }
        }
    }

    var mDataBinding: FragmentFeedAccountBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stops the window from resizing or panning when the keyboard opens, so the sheet layout
        // is left unchanged.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_feed_account, container, false)
        setPeekHeight(mDataBinding?.root)
        getIntentValue()
        setListener()
        if(ids!=null){
            list= mutableListOf()
            for (item in ids!!) {
                var user=ProfileUser()
                user.id=item.user_id
                list?.add(user)
            }
            // With a single account there is nothing to switch between, so the tab bar is hidden.
            if(list?.size==1){
                mDataBinding?.magicIndicator?.visibility=View.GONE
            }else{
                mDataBinding?.magicIndicator?.visibility=View.VISIBLE
            }
            mDataBinding?.viewpager?.adapter=MyAdapter(childFragmentManager)
            initMagicIndicator6()
            // Posted so the jump runs after the pager has been laid out. Passing false skips the
            // scroll animation, and ViewPager clamps an index that falls outside the page range.
            requireActivity().window.decorView.post {
                mDataBinding?.viewpager?.setCurrentItem(mPosition, false)
            }
            mDataBinding?.viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Each page has its own scrolling content, so the sheet behavior is told to
                    // look up the scrolling child again, letting drags follow the visible page.
                    bottomSheetBehavior?.invalidateScrollingChild()
                }
            })

        }
        return mDataBinding?.root
    }

    /**
     * Forwards the visibility change to the instrumentation session before the normal handling
     * runs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
