/*
 * Lets children take taps but takes over a drag once the pointer moves over 10 px from where it
 * went down, on either axis. It keeps a copy of the down event and, on the first intercepted move,
 * replays that copy to onTouchEvent so scrolling starts from the original point.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

/**
 * 拦截子view
 *
 */
class InterceptNestedScrollView : NestedScrollView {

    /**
     * Copy of the latest ACTION_DOWN; the previous copy is recycled before it is replaced.
     */
    private var event: MotionEvent? = null
    private var first = false


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            event?.recycle()
            event = MotionEvent.obtain(ev)
            first = true
            return super.onInterceptTouchEvent(ev)
        } else if (event != null && (Math.abs(ev.rawX - event!!.rawX) > 10f || Math.abs(ev.rawY - event!!.rawY) > 10f)) {
            // first lets the saved down event be replayed only once per gesture.
            if (first) {
                onTouchEvent(event!!)
                first = false
            }
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

}
