/*
 * An image view base class that shows its drawable cut to a mask bitmap, which subclasses supply
 * through createMask. onDraw draws the drawable, stretched to the view bounds, into an offscreen
 * layer. It then draws the mask with DST_IN, so the drawable's pixels are kept only where the mask
 * is opaque. The mask is made on the first draw and made again if it has been recycled.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

abstract class MaskedImage constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var mask: Bitmap? = null
    private var paint: Paint? = null

    abstract fun createMask(): Bitmap

    override fun onDraw(canvas: Canvas) {
        // With no drawable, nothing is drawn at all, not even through super.onDraw.
        val drawable = drawable ?: return
        try {
            if (paint == null) {
                paint = Paint().apply {
                    isFilterBitmap = false
                }
                paint?.xfermode = MASK_XFERMODE
            }
            // Draw the drawable into a layer, then keep only the part covered by the mask (DST_IN)
            val sc = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            // The drawable fills the whole view, and scaleType has no effect.
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            if (mask == null) {
                mask = createMask()
            } else if (mask!!.isRecycled) {
                mask = createMask()
            }
            // The mask is drawn at its own size from the top-left corner, without scaling.
            canvas.drawBitmap(mask!!, 0f, 0f, paint)
            canvas.restoreToCount(sc)
        } catch (e: Exception) {
        }
    }

    companion object {
        private var MASK_XFERMODE: Xfermode? = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
}
