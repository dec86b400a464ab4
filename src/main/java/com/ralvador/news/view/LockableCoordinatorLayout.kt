/*
 * Adds a switch to CoordinatorLayout that its owner sets to gate nested scrolling; both
 * constructors force the context with !!, so a null context throws.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * 给CoordinatorLayout增加一个状态位，通过将该状态置为false，
 * 阻止CoordinatorLayout响应后续的嵌套滑动。
 */
class LockableCoordinatorLayout : CoordinatorLayout {

    var isAllowForScroll = true

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    /**
     * Only the start of a nested scroll is checked, so one that has already begun keeps running
     * after the flag is cleared.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return isAllowForScroll && super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

}
