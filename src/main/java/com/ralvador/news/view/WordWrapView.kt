/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * right edge. onMeasure measures every child unconstrained and counts rows to get the height.
 * onLayout repeats the same row breaks on the measured sizes, so both passes must break at the
 * same points.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.renvato.core.R

/**
 * Layout to wrap its children in the manner of an HTML word wrap
 */
class WordWrapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private var spacingHorizontal = 20f
    private var spacingVertical = 20f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.WordWrapView)
        spacingHorizontal = a.getDimension(R.styleable.WordWrapView_spacing_horizontal, spacingHorizontal)
        spacingVertical = a.getDimension(R.styleable.WordWrapView_spacing_vertical, spacingVertical)
        a.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        val width = r - l - paddingRight
        var line = 1
        var x = paddingLeft
        for (i in 0 until count) {
            val child = getChildAt(i)
            val wChild = child.measuredWidth
            val hChild = child.measuredHeight
            var right = x + wChild
            // x starts at paddingLeft, so a row breaks once a child would cross the inner right
            // edge.
            if (right > width) {
                x = paddingLeft
                line++
                right = x + wChild
            }
            // bottom edge of the current line, based on this child's height
            val y = line * hChild + (line - 1) * spacingVertical.toInt() + paddingTop
            child.layout(x, y - hChild, right, y)
            x = right + spacingHorizontal.toInt()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val availableWidth = width - paddingLeft - paddingRight
        val count = childCount
        var xPos = 0
        var yPos = 0
        var maxHeight = 0
        var line = 1
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Zero specs mean UNSPECIFIED, so each child takes its own preferred size regardless
            // of this layout's width.
            child.measure(0, 0)
            val wChild = child.measuredWidth
            val hChild = child.measuredHeight
            xPos += wChild
            // For example, with 300 available, children 120 wide and spacing 20, xPos goes 140,
            // then 280, then 400 overflows, so the third child starts row 2.
            if (xPos > availableWidth) {
                line++
                xPos = wChild
            }
            xPos += spacingHorizontal.toInt()
            // Height comes from the last child's height and the row count: two rows of 40 with
            // spacing 20 give 100 plus padding, and with no children it stays 0.
            maxHeight = line * hChild + (line - 1) * spacingVertical.toInt() + paddingTop + paddingBottom
            yPos = maxHeight
        }
        setMeasuredDimension(width, yPos)
    }
}
