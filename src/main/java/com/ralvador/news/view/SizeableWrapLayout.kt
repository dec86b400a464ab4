/*
 * A WrapLayout that tells an optional SizeChangedListener about its new size. It calls the
 * listener only when the width or height really differs from the previous value. The setter takes
 * a non-null listener and replaces any earlier one.
 */
package com.ralvador.news.view

import am.widget.wraplayout.WrapLayout
import android.content.Context
import android.util.AttributeSet

class SizeableWrapLayout : WrapLayout {
    constructor(context: Context?): super(context)
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes)

    private var sizeChangedListener: SizeChangedListener? = null
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, w=300, h=120 with old 300, 100 fires the callback, while an identical size
        // does not.
        if (sizeChangedListener != null && ((w != oldw) || (h != oldh))) {
            sizeChangedListener?.let { it.onSizeChanged(w, h) }
        }
    }

    fun setSizeChangedListener(listener: SizeChangedListener) {
        sizeChangedListener = listener
    }
}
