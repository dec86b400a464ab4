/*
 * Renders like its parent web view, but after any hardware-accelerated draw it switches itself to
 * a software layer, so later frames draw in software.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class ShotWebView : NestedJsBridgeWebView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The current frame still completes on the hardware canvas.
        if (canvas.isHardwareAccelerated)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }
}
