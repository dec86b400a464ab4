/*
 * Draws the text and its right compound drawable as one block centred horizontally, by measuring
 * their combined width before each draw.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

class DrawableRightCenterTextView : TextView{
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        //获取drawableRight
        val drawableRight = drawables[2]
        if (drawableRight != null) {
            val textWidth = paint.measureText(this.text.toString())
            val drawablePadding = compoundDrawablePadding
            val drawableWidth = drawableRight.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth + drawablePadding.toFloat()
            // Example: width 300, text 100, drawable 20 and padding 10 give bodyWidth 130. The
            // right padding of 170 squeezes the content into 130 pixels, and the canvas shift of
            // 85 centres it. Without a right drawable the view draws as a plain TextView.
            setPadding(0, 0, (width - bodyWidth).toInt(), 0)
            canvas.translate(((width - bodyWidth) / 2), 0f)
        }
        super.onDraw(canvas)
    }
}
