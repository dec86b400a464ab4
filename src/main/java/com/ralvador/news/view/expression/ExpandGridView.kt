package com.ralvador.news.view.expression

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView that measures all its rows, so it shows every item at full height inside a scrolling
 * parent instead of scrolling itself.
 */
class ExpandGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
