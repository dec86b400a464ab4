/*
 * Draws one stroked circle that grows from a minimum radius given by the caller to half of the
 * view's larger side and fades out as it grows, then starts again every second. The public
 * startAnimate(minRadius) stores the minimum radius, sets the animating flag and builds the
 * animator, and onSizeChanged supplies the center and the maximum radius. Each animator update
 * writes mRadius and mPaintAlpha and invalidates the view, and onDraw reads those fields. The view
 * restarts the animation on attach and on resize while the flag is set, and cancels it on detach.
 */
package com.ralvador.news.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ralvador.news.util.DensityUtils

class LotteryStreamerHeartbeatView : View {
    private var mRadius = 0f
    private var mCenterX = 0f
    private var mCenterY = 0f
    private var mIsAnimating = false
    private var mPaint: Paint? = null
    private var mAnimator: ValueAnimator? = null
    /**
     * The starting radius set by startAnimate(minRadius); mMaxRadius stays 0 until onSizeChanged
     * runs.
     */
    private var mMixRadius = 0f
    private var mMaxRadius = 0f
    private var mPaintAlpha = 255

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mPaint = Paint().apply {
            color = Color.parseColor("#E26A6A")
        }
        mPaint?.style = Paint.Style.STROKE
        mPaint?.strokeWidth = DensityUtils.dpToPx(context, 1.5f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before startAnimate(minRadius) or after stopAnimate.
        if (!mIsAnimating) {
            return
        }
        mPaint?.alpha = mPaintAlpha
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint!!)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mCenterX = width / 2f
        mCenterY = height / 2f
        // For a 200x120 view the maximum radius is 100, so the circle runs past the shorter sides
        // and is clipped there.
        mMaxRadius = if (width > height) width / 2f else height / 2f
        if (mIsAnimating) startAnimate()
    }

    fun startAnimate(minRadius: Float) {
        mMixRadius = minRadius
        mIsAnimating = true
        startAnimate()
    }

    fun stopAnimate() {
        mIsAnimating = false
        mAnimator?.cancel()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mIsAnimating) startAnimate()
    }

    override fun onDetachedFromWindow() {
        mAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun startAnimate() {
        // The old animator is cancelled so that only one animator writes the shared radius and
        // alpha fields.
        mAnimator?.cancel()
        mAnimator = ValueAnimator.ofFloat(0f, 1f)
        mAnimator?.duration = 1000
        mAnimator?.repeatCount = ValueAnimator.INFINITE
        mAnimator?.repeatMode = ValueAnimator.RESTART
        mAnimator?.interpolator = DecelerateInterpolator()
        mAnimator?.start()
        mAnimator?.addUpdateListener { valueAnimator: ValueAnimator ->
            val percent = valueAnimator.animatedValue as Float
            // With min 20, max 100 and percent 0.5, the radius is 60 and alpha is 127; the
            // decelerate interpolator makes percent rise fast at first.
            mRadius = mMixRadius + (mMaxRadius - mMixRadius) * percent
            mPaintAlpha = ((1 - percent) * 255).toInt()
            invalidate()
        }
    }
}
