/*
 * Shows a small corner badge over an activity that counts down to an end time and removes itself
 * when the time runs out. addToActivity adds the view to the window's decor view at the bottom
 * end, sizes the image to the local file's aspect ratio, loads the image with Fresco, plays a
 * pop-in animation and starts a one-minute-step CountDownTimer. The timer writes hh:mm into the
 * text view found in onFinishInflate. Both the timer's finish and the close button go through
 * remove, which plays a pop-out animation and then detaches the view. Detaching cancels the timer
 * and any animation still running.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ralvador.news.model.IncentiveGsonModel
import com.ralvador.news.util.ScreenUtils
import com.alvoro.core.Logger2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.io.File

import com.ralvador.news.util.AppConfig

@NBSInstrumented
class IncentiveSmallView : ConstraintLayout {

    /**
     * Tag used for every Logger2 call in this view.
     */
    private val TAG = "IncentiveSmallView"
    /**
     * Holds the pop-in or pop-out animation while it runs; each end listener sets it back to null.
     */
    private var anim: Animation? = null
    /**
     * The activity's decor view, set in addToActivity; remove detaches this view from it.
     */
    private var mParentView: FrameLayout? = null
    /**
     * hour and minute start at -1 so the first tick always writes the text.
     */
    private var hour: Int = -1
    private var minute: Int = -1
    private var timer: CountDownTimer? = null
    /**
     * Found in onFinishInflate, so the countdown text appears only when this view is inflated from
     * a layout with R.id.time.
     */
    private var textView: TextView? = null

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)
    /**
     * An activity that implements this adds getPaddingBottom to the badge's bottom margin.
     */
    interface IncentiveSmallListener {
        fun getPaddingBottom(): Int
    }

    /**
     * 移除 view
     */
    private fun remove(click: Boolean) {
        // The view is removed only in onAnimationEnd, after the pop-out animation has played.
        anim = AnimationUtils.loadAnimation(context, R.anim.home_pop_out_to_center)
        anim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (context != null) {
                    mParentView?.removeView(this@IncentiveSmallView)
                }
                anim = null
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        startAnimation(anim)
        // Only the close button passes true, so the close count does not grow when the timer
        // expires.
        if (click) {
            AppConfig.incentiveCloseCount++
        }
    }

    fun addToActivity(activity: Activity, callback: Runnable, incentiveModel: IncentiveGsonModel.IncentiveModel?, file: File?) {
        // With no model, or a disabled one, nothing is added and no timer starts.
        if (incentiveModel == null || !incentiveModel.isEnable()) {
            return
        }
        mParentView = activity.window.decorView as FrameLayout
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        // For example, a bottom offset of 100 and a listener padding of 40 give a 140 px margin.
        layoutParams.bottomMargin = ScreenUtils.getBottomOffset(activity) + if ((activity is IncentiveSmallListener)) activity.getPaddingBottom() else 0
        mParentView?.addView(this, layoutParams)
        anim = AnimationUtils.loadAnimation(context, R.anim.home_pop_in_from_center)
        anim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }
            override fun onAnimationEnd(animation: Animation?) {
                anim = null
            }
            override fun onAnimationStart(animation: Animation?) {
            }

        })
        val bg = findViewById<SimpleDraweeView>(R.id.bg)
        if (file?.exists() == true) {
            // inJustDecodeBounds reads only the image size without decoding pixels, so an
            // unreadable file leaves outWidth and outHeight at zero or below and the ratio is
            // skipped.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            if (options.outHeight > 0 && options.outWidth > 0) {
                val set = ConstraintSet()
                set.clone(this)
                // The "h," prefix makes height follow width: a 300 by 150 image gives "h,300:150",
                // a height of half the width.
                set.setDimensionRatio(R.id.bg, "h,${options.outWidth}:${options.outHeight}")
                set.applyTo(this)
            }
        }
        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(incentiveModel.corner_mark_pic)
                .setAutoPlayAnimations(true)
                .build()
        bg.setController(controller)
        startAnimation(anim)
        setOnClickListener {
            callback.run()
        }
        findViewById<View>(R.id.close).setOnClickListener {
            remove(true)
        }
        // end_timestamp is in seconds and is scaled to milliseconds; an end time already past
        // leaves time at zero or less, and the timer then finishes at once and removes the badge.
        val time = incentiveModel.end_timestamp * 1000 - System.currentTimeMillis()
        timer = object : CountDownTimer(time, 60 * 1000) {
            override fun onFinish() {
                Logger2.log(TAG, "onFinish")
                remove(false)
                timer = null
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished_: Long) {
                val time_: Long
                val minute_: Int
                val hour_: Int
                time_ = millisUntilFinished_ / 1000
                val min = time_ / 60
                hour_ = (min / 60).toInt()
                minute_ = (min % 60).toInt()
                // The text is set only when the hour or minute changes.
                if (hour == hour_ && minute == minute_) {
                    return
                }
                hour = hour_
                minute = minute_
                textView?.text = "${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}"
            }
        }
        timer?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.log(TAG, "onDetachedFromWindow")
        // Stops the countdown once the view leaves the window, so onFinish cannot run on a removed
        // view.
        timer?.cancel()
        anim?.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.time)
    }


}
