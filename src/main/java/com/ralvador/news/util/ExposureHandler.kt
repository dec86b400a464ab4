/*
 * Decides when a view counts as exposed, and reports it once the view has stayed visible enough
 * for a delay. The owning view must forward its attach, detach, aggregated-visibility and
 * window-focus callbacks. Attaching registers this object as a pre-draw listener, so each frame
 * onPreDraw measures the visible rect and then starts or stops an exposure. Starting posts a
 * report on a main-looper handler after mTimeLimit ms; the report re-checks visibility before
 * calling onExposure. Losing attach, focus or visibility cancels a pending report, and every
 * forwarded lifecycle call is passed on to the ViewEventCallback.
 */
package com.ralvador.news.util

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import com.alvoro.core.Logger2
import kotlin.math.abs

class ExposureHandler(private val view: View, private val mViewEventCallback: ViewEventCallback) : ViewTreeObserver.OnPreDrawListener {
    companion object {
        const val TAG = "ExposureHandler"
    }
    /**
     *  <=0 表示无需限制比例，只要可见即满足曝光条件
     *  否则要求view在显示window内可见部分的高和宽都超过自身高和宽的该比例
     */
    private var mShowRatio = 0.5f  // 自定义可见区域（0-1），默认50%

    // 曝光记录点
    private var mStartExposureTime = 0L
    /**
     * Stays true after the report fires, so a view reports once per continuous visible stretch;
     * only tryStopExposure resets it, when a condition is lost.
     */
    private var mExposure = false

    private var mHasWindowFocus = true

    private var mVisibilityAggregated = true

    /**
     * Starts false, so no report can be posted before onAttachedToWindow is forwarded.
     */
    private var mAttachedToWindow = false

    private var mTimeLimit = 1000L   // 自定义产生曝光效果的时间限制，默认1s
    private val mRect = Rect()
    private val mHandler = Handler(Looper.getMainLooper())
    private val mExposureReportRunnable = Runnable {
        if (validView()) {
            Logger2.instance.log(TAG, "【ExposureHandler】[mExposureReportRunnable] callback is null :$mViewEventCallback")
            mViewEventCallback.onExposure()
        }
    }


    /**
     * 尝试产生曝光
     */
    private fun tryExposure() {
        Logger2.instance.log(TAG, "【ExposureHandler】[tryExposure] mAttachedToWindow: $mAttachedToWindow & mHasWindowFocus: $mHasWindowFocus" +
                " & mVisibilityAggregated：$mVisibilityAggregated & mExposure： $mExposure")
        // The visible-area test is done by the caller (onPreDraw); here only the three lifecycle
        // flags are checked.
        if (mAttachedToWindow && mHasWindowFocus && mVisibilityAggregated) {
            if (!mExposure) {
                mExposure = true
                mStartExposureTime = System.currentTimeMillis()
                // mTimeLimit is read when posting, so setTimeLimit affects only later exposures;
                // with the default, the report runs 1000 ms after the first qualifying frame.
                mHandler.postDelayed(mExposureReportRunnable, mTimeLimit)
            }
        }
    }

    /**
     * 停止产生曝光
     */
    private fun tryStopExposure() {
        // This clears the flag and cancels any posted report; the runnable also re-checks
        // validView when it fires.
        if (!mAttachedToWindow || !mHasWindowFocus || !mVisibilityAggregated) {
            if (mExposure) {
                mHandler.removeCallbacks(mExposureReportRunnable)
                mExposure = false
            }
        }
    }

    fun onAttachedToWindow() {
        Logger2.instance.log(TAG, "【ExposureHandler】[onAttachedToWindow]")
        mAttachedToWindow = true
        view.viewTreeObserver.addOnPreDrawListener(this)
        mViewEventCallback.onAttachedToWindow()
    }

    fun onDetachedFromWindow() {
        Logger2.instance.log(TAG, "【ExposureHandler】[onDetachedFromWindow]")
        mAttachedToWindow = false
        // tryStopExposure below also sees mAttachedToWindow false and clears mExposure, so a later
        // attach can start a fresh exposure.
        mHandler.removeCallbacks(mExposureReportRunnable)
        view.viewTreeObserver.removeOnPreDrawListener(this)
        tryStopExposure()
        mViewEventCallback.onDetachedFromWindow()
    }

    override fun onPreDraw(): Boolean {
        // getLocalVisibleRect is false when the view is fully clipped, and isShown also requires
        // every ancestor to be visible.
        if (view.getLocalVisibleRect(mRect) && view.isShown) {
            if (mShowRatio > 0) {
                   // Example: a 200x100 view with ratio 0.5 needs visible height above 50 and
                   // width above 100; a 200x50 visible rect fails because both comparisons are
                   // strict.
                   if((abs(mRect.bottom - mRect.top) > (view.height * mShowRatio) && (abs(mRect.right - mRect.left) > view.width * mShowRatio))){
                       tryExposure()
                   }else{
                       tryStopExposure()
                   }
            } else {
                tryExposure()
            }
        } else {
            tryStopExposure()
        }
        // Returning true never cancels the frame; this listener only observes.
        return true
    }

    fun onVisibilityAggregated(isVisible: Boolean) {
        Logger2.instance.log(TAG, "【ExposureHandler】[onVisibilityAggregated] isVisible: $isVisible")
        mVisibilityAggregated = isVisible
        // This can only stop an exposure; becoming visible again starts one at the next onPreDraw.
        tryStopExposure()
        mViewEventCallback.onVisibilityAggregated(isVisible)
    }

    fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        Logger2.instance.log(TAG, "【ExposureHandler】[onWindowFocusChanged] hasWindowFocus: $hasWindowFocus")
        mHasWindowFocus = hasWindowFocus
        // As with visibility, regaining focus starts nothing here; the next frame does.
        tryStopExposure()
        mViewEventCallback.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * A value of 0 or less turns off the area test, so any visible pixel qualifies.
     */
    fun setShowRatio(area: Float) {
        this.mShowRatio = area
    }

    fun setTimeLimit(index: Long) {
        this.mTimeLimit = index
    }

    /**
     * Runs the same test as onPreDraw at the moment the delayed report fires, and reuses the
     * shared mRect, overwriting the last frame's rect.
     */
    fun validView(): Boolean {
        val localVisibleRect = view.getLocalVisibleRect(mRect)
        val shown = view.isShown
        val visible = localVisibleRect && shown
        Logger2.instance.log(TAG, "【ExposureHandler】 [canExposureReport] visible: $visible")
        if (visible) {
            if (mShowRatio > 0) {
                val rectTop = mRect.top
                val rectBottom = mRect.bottom
                val viewHeight = view.height * mShowRatio
                val viewWidth = view.width * mShowRatio

                Logger2.instance.log(TAG, "【ExposureHandler】 [canExposureReport] rectTop: $rectTop & rectBottom: $rectBottom & viewHeight: $viewHeight & viewWidth: $viewWidth")
                if (abs(rectBottom - rectTop) > viewHeight) {
                    if (abs(mRect.right - mRect.left) > viewWidth) {
                        return true
                    }

                }
                return false
            }
            return true

        }
        return false
    }

}
