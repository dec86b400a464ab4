/*
 * Shows a standings page that hosts one child page, obtained through ARouter, inside the container
 * view. newInstance stores the tab id in arguments, onCreate reads it and registers with EventBus,
 * and onDestroy unregisters. onActivityCreated adjusts the title and loading views and then calls
 * addFragment, which reuses an existing child or builds a new one and hands it to showFragment;
 * mFragment remembers the visible child between calls.
 */
package com.ralvador.data.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.service.AppService
import com.ralvador.data.R
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.util.AppUtils

import de.greenrobot.event.EventBus

class BaseStandingsFragment : BaseFragment() {
    private var mFragmentManager: FragmentManager? = null
    private var mFragment: BaseFragment? = null

    override fun onCreate(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        super.onCreate(bundle)
        // Captured here so showFragment's non-null assertion holds, since it is only reached after
        // onActivityCreated.
        this.mFragmentManager = childFragmentManager
        this.mTabId = arguments?.getString("id")
    }
    /**
     * EventBus 2 rejects registering a subscriber with no onEvent methods, so this empty handler
     * lets the register call in onCreate succeed.
     */
    fun onEventMainThread(event: AppService.AppEvent) {
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.base_standings_layout, null)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val loadingView = requireView().findViewById<View>(R.id.loading_view) as LinearLayout?
        // Hide the loading view shortly after the page is shown
        loadingView?.postDelayed({
            // Looked up again because after 500 ms the fragment's view may be gone, in which case
            // view is null and nothing happens.
            val loadingView = view?.findViewById<View>(R.id.loading_view) as LinearLayout?
            loadingView?.visibility = View.GONE
        }, 500L)
        view?.findViewById<TextView>(R.id.lib_title_text)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.lib_title_logo)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.empty_layout)?.setBackgroundResource(R.color.v7_background_color5)
        setupViews()
    }

    private fun setupViews() {
        // -1 is MATCH_PARENT, and the spacer's height equals the status bar height so content
        // starts below it.
        val layoutParams = LinearLayout.LayoutParams(-1, AppUtils.getStatusBarHeight(context))
        (requireView().findViewById<View>(R.id.status_bar) as TextView).layoutParams = layoutParams
        addFragment()
    }

    // Embeds the Flutter data page as the child fragment
    private fun addFragment() {
        if (!isFragmentDetached()) {
            // After recreation mFragment is null but the child manager may have restored the child
            // in the container, so it is reused rather than added twice.
            val current = this.mFragment ?: this.mFragmentManager?.findFragmentById(R.id.container) as? BaseFragment
            if (current != null) {
                showFragment(current)
                return
            }
            val build = ARouter.getInstance().build("/flutter/fragment")
            showFragment(build.withString("initParams",  "dataPage").navigation() as BaseFragment)
        }
    }

    private fun showFragment(baseFragment: BaseFragment) {
        // The identity check makes repeated calls with the current child do nothing.
        if (this.mFragment !== baseFragment) {
            val beginTransaction = this.mFragmentManager!!.beginTransaction()
            if (this.mFragment != null) {
                // The previous child is hidden rather than removed, so it keeps its state.
                beginTransaction.hide(this.mFragment as Fragment)
            }
            this.mFragment = baseFragment
            // A restored child is already added, and adding it again would throw, so it is only
            // shown.
            if (!baseFragment.isAdded) {
               beginTransaction.add(R.id.container, baseFragment).show(baseFragment)
                   .commitAllowingStateLoss()
            } else {
                beginTransaction.show(baseFragment).commitAllowingStateLoss()
            }
        }
    }

    override fun getPageGenericName(): String {
        return "/rank"
    }
    companion object {
        fun newInstance(id: String?): BaseStandingsFragment {
            val fragment = BaseStandingsFragment()
            // A null or empty id leaves arguments unset, so onCreate reads a null mTabId.
            if (!TextUtils.isEmpty(id)) {
                val bundle = Bundle()
                bundle.putString("id", id)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
