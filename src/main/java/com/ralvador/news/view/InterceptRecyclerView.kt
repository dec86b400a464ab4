/*
 * A RecyclerView that never handles or passes on touch events.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * 不处理任何触摸事件
 *
 */
class InterceptRecyclerView : RecyclerView {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Returning false without calling super means the touch is not consumed, so neither this list
     * nor its children get the gesture, and it is left for views below.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
