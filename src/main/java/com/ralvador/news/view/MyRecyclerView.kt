/*
 * A RecyclerView that records the layout manager it is given. While no manager is set, it neither
 * intercepts nor handles touches. Setting a null manager again turns touch handling back off.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView : RecyclerView {
    private var layout: LayoutManager? = null

    /**
     * A null context throws here because of the !! operator.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    // Touches are ignored until a layout manager has been set
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return if (layout == null) {
            false
        } else super.onInterceptTouchEvent(e)
    }

    /**
     * Returning false leaves the touch unconsumed, so it goes back to the parent.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (layout == null) {
            false
        } else super.onTouchEvent(e)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        // Recorded before passing to super, so the touch checks follow the latest manager.
        this.layout = layout
        super.setLayoutManager(layout)
    }
}
