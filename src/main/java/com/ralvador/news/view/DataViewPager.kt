/*
 * Decides, on the first movements of each gesture, whether the pager sees them. ACTION_DOWN
 * records raw screen coordinates and arms mIsFirst. Moves are then checked until one leaves the
 * small starting box. After that the flag is cleared and every later event reaches ViewPager as
 * usual.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.view.MotionEventCompat
import androidx.viewpager.widget.ViewPager

class DataViewPager : ViewPager {

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    private var mRawX: Float = 0f
    private var mRawY: Float = 0f

    private var mIsFirst: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (MotionEventCompat.getActionMasked(ev)) {

            MotionEvent.ACTION_DOWN -> {
                mRawX = ev.rawX
                mRawY = ev.rawY
                mIsFirst = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsFirst) {
                    val moveX = Math.abs(mRawX - ev.rawX)
                    val moveY = Math.abs(mRawY - ev.rawY)
                    // A move within 5 pixels on both axes that is flat enough passes on, and the
                    // check waits for the next move.
                    if (moveX < 5 && moveY < 5 && moveX / 3 >= moveY) {
                        return super.dispatchTouchEvent(ev)
                    }
                    mIsFirst = false
                    // A move whose horizontal distance is more than three times its vertical
                    // distance is swallowed. For example, moveX 30 and moveY 5 give 10 > 5, so the
                    // event returns true without reaching ViewPager.
                    if (moveX / 3 > moveY) {
                        return true
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }
}
