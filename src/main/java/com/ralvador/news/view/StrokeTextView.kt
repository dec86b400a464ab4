/*
 * A TextView that draws outlined text by rendering its text twice in each onDraw. The first pass
 * is a stroke of width mWidth in the outer colour, and the second is a fill in the inner colour on
 * top. Only the two-argument constructor reads the StrokeTextView attributes, with dimen and
 * colour resources as defaults. The other constructors leave the width 0 and both colours 0.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.renvato.core.R

class StrokeTextView : AppCompatTextView {

    private var mWidth = 0f
    var mOuterColor = 0
    var mInnerColor = 0
    private var mPaint: Paint? = null


    constructor(context: Context?) : super(context!!)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
            mWidth = a.getDimension(R.styleable.StrokeTextView_stroke_width, resources.getDimension(R.dimen.stroke_width))
            mOuterColor = a.getColor(R.styleable.StrokeTextView_stroke_color, resources.getColor(R.color.black))
            mInnerColor = a.getColor(R.styleable.StrokeTextView_inner_color, resources.getColor(R.color.white))
            a.recycle()
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)




    /**
     * set textView content color:outer stroke color/inner color
     * @param outerColor
     * @param innerColor
     */
    fun setContentColor(outerColor: Int, innerColor: Int) {
        // invalidate makes the next onDraw use both new colours.
        this.mOuterColor = outerColor
        this.mInnerColor = innerColor
        invalidate()
    }

    /**
     * inner & outer stroke color
     * @param color
     */
    private fun setTextColorUseReflection(color: Int) {
        try {
            // TextView's private current text colour is overwritten because TextView applies it to
            // the paint while drawing, so setting only the paint colour would not stick.
            // Reflection errors are printed and ignored, and the paint colour is still set below.
            val field = TextView::class.java.getDeclaredField("mCurTextColor")
            field.isAccessible = true
            field[this] = color
            field.isAccessible = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        mPaint?.color = color
    }

    /**
     * outer stroke paint uses the outer color,
     * inner content paint uses the inner color
     */
    override fun onDraw(canvas: Canvas) {
        // This is the TextView's own paint, so these width and style changes affect its real
        // drawing. After onDraw the paint is left in FILL style with the stroke width still set.
        mPaint = paint
        mPaint?.strokeWidth = mWidth
        mPaint?.style = Paint.Style.STROKE
        setTextColorUseReflection(mOuterColor)
        super.onDraw(canvas)

        // The fill is drawn after the stroke so it covers the inner half of the outline.
        setTextColorUseReflection(mInnerColor)
        mPaint?.style = Paint.Style.FILL
        super.onDraw(canvas)
    }

    /**
     * Default touch handling still runs, but returning false means this view never consumes the
     * event. After a false ACTION_DOWN, the rest of that gesture is not delivered to it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return false
    }

}
