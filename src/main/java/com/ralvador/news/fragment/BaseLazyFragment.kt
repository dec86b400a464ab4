/*
 * Tracks pager visibility through setUserVisibleHint: every hint change updates the visible flag
 * and calls onVisible or onInvisible, and only the first visible hint also runs lazyLoad, so data
 * loads once per instance.
 */
package com.ralvador.news.fragment

import kotlin.jvm.JvmField

/**
 * 封装懒加载功能
 */
abstract class BaseLazyFragment : BaseFragment() {
    @JvmField
    protected var isPrepared = false

    @JvmField
    protected var visible = false

    protected var isFirst = true

    /**
     * 首次可见时加载数据
     */
    protected abstract fun lazyLoad()

    /**
     * 表示時を実行する
     */
    protected open fun onVisible() {}

    /**
     * 非表示時を実行する
     */
    protected open fun onInvisible() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads the hint back through the getter, which super has just updated.
        if (userVisibleHint) {
            visible = true
            onVisible()
            if (isFirst) {
                lazyLoad()
                isFirst = false
            }
        } else {
            visible = false
            onInvisible()
        }
    }
}
