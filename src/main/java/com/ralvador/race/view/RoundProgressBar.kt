/*
 * Draws a circular progress indicator from XML-configured colors, sizes, max, label flag and mode:
 * a full ring, an optional centred percentage label, then an arc sweeping clockwise from the 3
 * o'clock position in proportion to progress/max. progress and max share one lock, the view
 * instance, and a progress change schedules a redraw. All geometry comes from the view width
 * alone.
 */
package com.ralvador.race.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.ralvador.news.R
import com.alvoro.core.Logger2

/**
 *
 * desc: 圆形进度条控件
 *
 */
class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint()
    var cricleColor: Int = 0
    var cricleProgressColor: Int = 0
    var textColor: Int = 0
    var textSize: Float = 0f
    var roundWidth: Float = 0f
    private var max: Int = 0

    /**
     * The setter clamps into 0..max, so with max 100 a value of 150 is stored as 100 and -5 as 0.
     * It then calls postInvalidate, which may be used from a worker thread as well as the UI
     * thread.
     */
    @get:Synchronized
    @set:Synchronized
    var progress = 0
        set(prgress) {
            var finalProgress = prgress

            if (finalProgress < 0) {
                finalProgress = 0
            }
            if (finalProgress > max) {
                finalProgress = max
            }
            if (finalProgress <= max) {
                field = finalProgress
                postInvalidate()
            }

        }

    @Synchronized
    fun getMax(): Int {
        return max
    }

    /**
     * 设置进度的最大值
     */
    @Synchronized
    fun setMax(max: Int) {
        if (max < 0) {
            throw IllegalArgumentException("max not less than 0")
        }
        this.max = max
    }

    private val textIsDisplayable: Boolean
    private val style: Int

    companion object {
        const val STROKE = 0
        const val FILL = 1
    }

    init {

        // Absent attributes fall back to textSize 15 px, roundWidth 5 px, max 100, label shown and
        // STROKE mode.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)

        cricleColor = array.getColor(R.styleable.RoundProgressBar_cricleColor, -0x10000)
        cricleProgressColor = array.getColor(R.styleable.RoundProgressBar_cricleProgressColor, -0xff0100)
        textColor = array.getColor(R.styleable.RoundProgressBar_textColor, -0xff0100)
        textSize = array.getDimension(R.styleable.RoundProgressBar_textSize, 15f)
        roundWidth = array.getDimension(R.styleable.RoundProgressBar_roundWidth, 5f)
        max = array.getInteger(R.styleable.RoundProgressBar_max, 100)
        textIsDisplayable = array.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true)
        style = array.getInt(R.styleable.RoundProgressBar_style, 0)

        array.recycle()

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centre = width / 2 //获取圆心的x坐标
        // Subtracting half the stroke keeps the ring inside the width: width 100 and roundWidth 10
        // give centre 50 and radius 45.
        val radius = (centre - roundWidth / 2).toInt() //圆环的半径

        paint.color = cricleColor//设置画笔颜色
        paint.style = Paint.Style.STROKE//设置画笔类型
        paint.strokeWidth = roundWidth - 1 //画笔宽度
        paint.isAntiAlias = true  //消除锯齿
        canvas.drawCircle(centre.toFloat(), centre.toFloat(), radius.toFloat(), paint) //画出圆环
        Logger2.log("log", "" + centre)

        paint.strokeWidth = 0f
        paint.color = textColor
        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD //设置字体
        val percent = (progress.toFloat() / max.toFloat() * 100).toInt() //中间的进度百分比

        val percentWidth = paint.measureText("$percent%")

        // The label appears only in STROKE mode and only for a non-zero percent; the baseline sits
        // half a text size below the centre to roughly centre the digits vertically.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText("$percent%", centre - percentWidth / 2, centre + textSize / 2, paint)
            // 画出进度百分比
        }


        paint.strokeWidth = roundWidth // 设置圆环的宽度
        paint.color = cricleProgressColor  // 设置进度的颜色

        val oval = RectF((centre - radius).toFloat(), (centre - radius).toFloat(), (centre + radius).toFloat(), (centre + radius).toFloat())  // 用于定义的圆弧的形状和大小的界限

        when (style) {
            STROKE -> {
                paint.style = Paint.Style.STROKE
                if (max != 0)
                    // Integer sweep: progress 30 of max 120 gives 360 * 30 / 120 = 90 degrees,
                    // drawn as a ring segment only.
                    canvas.drawArc(oval, 0f, (360 * progress / max).toFloat(), false, paint)  //根据进度画圆弧
            }
            FILL -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                if (progress != 0 && max != 0)
                    // useCenter true closes the arc through the centre, so FILL mode paints a pie
                    // wedge; progress 0 draws nothing.
                    canvas.drawArc(oval, 0f, (360 * progress / max).toFloat(), true, paint)  //根据进度画圆弧
            }
        }

    }

}
