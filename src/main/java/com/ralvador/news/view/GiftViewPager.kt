/*
 * A ViewPager that decides during each gesture whether its parent may take the touch. On down it
 * records x and blocks the parent. On move it keeps the parent blocked at the first page when the
 * drag goes right or not at all, and at the last page when it goes left or not at all; on any
 * other page it lets the parent intercept. Up or cancel releases the parent.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class GiftViewPager : ViewPager {

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs:AttributeSet?) : super(context!!, attrs)

    private var mX = 0f

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val result = super.onInterceptTouchEvent(event)
        when(event.action){
            MotionEvent.ACTION_DOWN->{
                mX = event.x
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP->{
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE->{
                // Cut to whole pixels, so a drift of less than one pixel counts as zero and falls
                // into the edge checks.
                val dx = (event.x-mX).toInt().toFloat()
                val itemCount = adapter?.count?:0
                if (currentItem == 0 && dx>=0) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else if (currentItem == itemCount-1 && dx <= 0) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return result
    }

}
