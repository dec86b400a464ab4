/*
 * Holds one INewsFragmentStrategy and tab id, builds the fragment through that strategy, then
 * forwards listener, status and touch calls to the fragment it built. createFragment has to run
 * first: until it does, fragment is null and every forwarded call does nothing, while
 * dispatchTouchEvent returns false. Each forward reaches the fragment only if the fragment
 * implements the matching interface. A strategy that yields a plain Fragment therefore drops all
 * of these calls without error.
 */
package com.ralvador.news.fragment.base

import android.view.MotionEvent

import androidx.fragment.app.Fragment

import com.ralvador.news.listener.BottomTabRefreshListener
import com.ralvador.news.listener.OnDispatchTouchListener
import com.ralvador.news.listener.OnNewsFragmentListener
import com.ralvador.news.listener.OnViewPagerScrolledListener
import com.ralvador.news.twolevel.OnTwoLevelRefreshListener

//上下文类
class BaseNewsFragmentContext(private val mNewsFragmentStrategy: INewsFragmentStrategy?, private val mTabId: String?) : OnNewsFragmentListener, OnDispatchTouchListener {

    var fragment: Fragment? = null
        private set

    /**
     * Stores the result in fragment so the forwarding methods below can reach it, and a second
     * call replaces the stored fragment with a new one. With no strategy it returns null and
     * leaves any earlier fragment in place.
     */
    fun createFragment(): Fragment? {
        if (mNewsFragmentStrategy != null) {
            fragment = mNewsFragmentStrategy.createFragment(mTabId)
        } else return null
        return fragment
    }

    override fun setBottomTabRefreshListener(listener: BottomTabRefreshListener?) {
        if (fragment is OnNewsFragmentListener) {
            (fragment as OnNewsFragmentListener).setBottomTabRefreshListener(listener)
        }
    }

    override fun setTwoLevelRefreshListener(twoLevelRefreshListener: OnTwoLevelRefreshListener?) {
        if (fragment is OnNewsFragmentListener) {
            (fragment as OnNewsFragmentListener).setTwoLevelRefreshListener(twoLevelRefreshListener)
        }
    }

    override fun setBottomTabStatus(tabId: String?) {
        if (fragment is OnNewsFragmentListener) {
            (fragment as OnNewsFragmentListener).setBottomTabStatus(tabId)
        }
    }

    override fun setOnViewPagerScrolledListener(listener: OnViewPagerScrolledListener?) {
        if (fragment is OnNewsFragmentListener) {
            (fragment as OnNewsFragmentListener).setOnViewPagerScrolledListener(listener)
        }
    }

    override fun setCommentShowing(showing: Boolean) {
        if (fragment is OnNewsFragmentListener) {
            (fragment as OnNewsFragmentListener).setCommentShowing(showing)
        }
    }

    override fun setPageTabId(tabId: String?) {
        if (fragment is OnNewsFragmentListener) {
            (fragment as OnNewsFragmentListener).setPageTabId(tabId)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (fragment is OnDispatchTouchListener) {
            return (fragment as OnDispatchTouchListener).dispatchTouchEvent(ev)
        }
        // Reports the event as not handled when no fragment exists or the fragment does not take
        // touches.
        return false
    }
}
