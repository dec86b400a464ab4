/*
 * Supplies BaseNewsFragment instances for a tab id, the counterpart of the strategy that builds
 * BaseNews2Fragment.
 */
package com.ralvador.news.fragment.base

import androidx.fragment.app.Fragment

import com.ralvador.news.fragment.BaseNewsFragment

class BaseNewsFragmentProduct  //创建产品
    : INewsFragmentStrategy {

    override fun createFragment(tabId: String?): Fragment? {
        return BaseNewsFragment.newInstance(tabId)
    }

}
