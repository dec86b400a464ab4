/*
 * Supplies BaseNews2Fragment instances for a tab id, as one INewsFragmentStrategy a context can
 * use.
 */
package com.ralvador.news.fragment.base

import androidx.fragment.app.Fragment

import com.ralvador.news.fragment.BaseNews2Fragment

class BaseNews2FragmentProduct : INewsFragmentStrategy {

    override fun createFragment(tabId: String?): Fragment? {
        return BaseNews2Fragment.newInstance(tabId)
    }

}
