/*
 * A layout that hides itself: each time it becomes VISIBLE it schedules a switch to GONE after
 * 3000 ms. If a hide is already pending, the countdown restarts.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class UserAgreementToastView : ConstraintLayout{
    constructor(context: Context?): super(context!!)
    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context!!, attrs, defStyleAttr)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending hide once the view leaves its window.
        removeCallbacks(mToastRunnable)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            removeCallbacks(mToastRunnable)
            postDelayed(mToastRunnable, 3000)
        }
    }

    /**
     * Setting GONE does not schedule another hide, because only VISIBLE posts this runnable.
     */
    private val mToastRunnable = Runnable {
        setVisibility(GONE)
    }
}
