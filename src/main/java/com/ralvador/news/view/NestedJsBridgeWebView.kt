/*
 * A web view with a JavaScript bridge that takes part in nested scrolling through a
 * NestedScrollingChildHelper. Every interface method passes straight to the helper. Before the
 * page handles a vertical move, onTouchEvent offers it to the scrolling parent. Nested scrolling
 * starts on the first touch and stops when the finger lifts or the gesture is cancelled.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * The bridge web view inside a scrolling parent (CoordinatorLayout, NestedScrollView): a vertical
 * drag is offered to the parent first, and what the parent leaves scrolls the page.
 */
open class NestedJsBridgeWebView : BridgeWebView, NestedScrollingChild {
    private val childHelper = NestedScrollingChildHelper(this)
    private var lastY = 0
    /**
     * These arrays are filled by the parent on each move and reused across events instead of being
     * allocated each time.
     */
    private val consumed = IntArray(2)
    private val offset = IntArray(2)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // This init block runs after childHelper is assigned, because properties initialize in
        // declaration order, so the helper exists here.
        isNestedScrollingEnabled = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: moving from y = 300 to y = 280 gives dy = 20.
                val dy = lastY - y
                lastY = y
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    // the parent took (part of) the drag: the page keeps still for that part
                    lastY -= offset[1]
                    event.offsetLocation(0f, consumed[1].toFloat())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        // The web view still receives every event, including moves shifted by what the parent
        // consumed, so it scrolls the rest itself.
        return super.onTouchEvent(event)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // If the superclass constructor calls this, childHelper is still null at that point, and
        // the safe call turns the call into a no-op.
        childHelper?.isNestedScrollingEnabled = enabled
    }

    /**
     * Reports false while childHelper is not yet assigned.
     */
    override fun isNestedScrollingEnabled(): Boolean = childHelper?.isNestedScrollingEnabled ?: false

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
