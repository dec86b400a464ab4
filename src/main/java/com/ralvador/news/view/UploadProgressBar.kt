/*
 * Draws a circular progress indicator: a full track circle, an arc over it sized by
 * progress/maxProgress, and a percentage label in the middle. Both setters store the value and ask
 * for a redraw, directly or through the UI thread's queue.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.danikula.videocache.ext.ColorParser

class UploadProgressBar : View {
	constructor(context: Context?) : super(context)
	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


	var maxProgress = 100
	private var progress = 30
	private val progressStrokeWidth = 10
	var oval: RectF = RectF()
	var paint: Paint = Paint()

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val width = width
		val height = height
		// Uses the shorter side, so on a non-square view the ring stays circular and sits at the
		// top-left.
		val mSize = if (width == height) {
			width
		} else {
			Math.min(width, height)
		}
		// 绘制白色外圈
		paint.isAntiAlias = true
		paint.color = ColorParser.parseColor("#ededed")
		canvas.drawColor(Color.TRANSPARENT)
		paint.strokeWidth = progressStrokeWidth.toFloat()
		paint.style = Paint.Style.STROKE
		// Insets the oval by half the stroke (5 px) to keep the stroke inside the view; for a 100
		// px view the oval spans 5 to 95.
		oval.left = (progressStrokeWidth / 2).toFloat()
		oval.top = (progressStrokeWidth / 2).toFloat()
		oval.right = (mSize - progressStrokeWidth / 2).toFloat()
		oval.bottom = (mSize - progressStrokeWidth / 2).toFloat()
		canvas.drawArc(oval, -90f, 360f, false, paint)
		// 绘制绿色进度圈
		paint.color = ColorParser.parseColor("#16B13A")
		// The sweep runs clockwise from the top (-90°); progress 30 of 100 gives a sweep of 108°.
		canvas.drawArc(oval, -90f, progress.toFloat() / maxProgress * 360, false, paint)
		paint.strokeWidth = 1f
		val text = "$progress%"
		// Only places the baseline, since the text size is fixed at 34. For mSize 100, fontSize is
		// 25 and the baseline lands at 50 + 12 - 8 = 54.
		val fontSize = mSize / 4
		paint.textSize = 34f
		paint.color = ColorParser.parseColor("#888888")
		// 绘制字体
		val textwidth = paint.measureText(text, 0, text.length).toInt()
		paint.style = Paint.Style.FILL
		canvas.drawText(text,
				(mSize / 2 - textwidth / 2 + +3).toFloat(),
				(mSize / 2 + fontSize / 2 - 8).toFloat(), paint)
	}

	fun setProgress(progress: Int) {
		this.progress = progress
		invalidate()
	}

	fun setProgressNotInUiThread(progress: Int) {
		this.progress = progress
		postInvalidate()
	}
}
