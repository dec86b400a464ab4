/*
 * Shows a time-limited promotion: a picture from incentiveModel, a title, and a live hours,
 * minutes and seconds countdown to end_timestamp. The window is two thirds of the display width.
 * Its height comes first from a fixed ratio, then from the local file's real proportions when that
 * file can be read. A CountDownTimer updates the digits every second and closes the dialog when
 * time runs out. Tapping the picture opens scheme_url and closes the dialog, and the close button
 * only closes it.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.model.IncentiveGsonModel
import com.ralvador.news.util.DensityUtils
import com.alvoro.core.Logger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import router.SchemeRouter
import java.io.File

/**
 * runnable runs on dismissal only while timer is still set, meaning the dialog was closed before
 * the countdown ended.
 */
class IncentiveDialog(context: Context?, private val incentiveModel: IncentiveGsonModel.IncentiveModel, private val file: File?, private val runnable: Runnable) : BaseDialog(context) {
    private var timer: CountDownTimer? = null
    private val TAG = ""
    private var hourView: TextView? = null
    private var minuteView: TextView? = null
    private var secondView: TextView? = null
    /**
     * hour and minute hold the last values shown, so their views are rewritten only when the value
     * changes. Because they start at 0, a first value of 0 leaves the layout's initial text in
     * place.
     */
    private var hour = 0
    private var minute = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_incentive, null) as ConstraintLayout
        setContentView(view)
        window?.setWindowAnimations(R.style.home_pop_dialog_anim_center)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val p = window?.attributes
        val width = (display.width * 0.67).toInt()
        // The first height uses a fixed 934 to 754 height-to-width ratio plus 70dp. For example, a
        // width of 720px gives 891px plus 70dp.
        var height = (width * 934f / 754).toInt() + DensityUtils.dpToPx(context, 70f)
        p?.width = width
        p?.height = height
        window?.attributes = p
        setCanceledOnTouchOutside(true)
        val titleView = findViewById<View>(R.id.title) as TextView
        hourView = findViewById<View>(R.id.hour) as TextView
        minuteView = findViewById<View>(R.id.minute) as TextView
        secondView = findViewById<View>(R.id.second) as TextView

        val bgView = findViewById<View>(R.id.bg) as SimpleDraweeView
        // inJustDecodeBounds reads only the image's size without loading its pixels, so the ratio
        // and height can follow the picture.
        if (file != null && file.exists()) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            NBSBitmapFactoryInstrumentation.decodeFile(file.absolutePath, options)
            if (options.outHeight > 0 && options.outWidth > 0) {
                val set = ConstraintSet()
                // The layout's LinearLayout has no id; it is left out of the set.
                set.isForceId = false
                set.clone(view)
                // For example, a 600x900 image gives the ratio "600:900" and, at a width of 720, a
                // height of 1080 plus 70dp.
                set.setDimensionRatio(R.id.bg, "" + options.outWidth + ":" + options.outHeight)
                set.applyTo(view)
                height = (options.outHeight * width * 1f / options.outWidth).toInt() + DensityUtils.dpToPx(context, 70f)
                p?.width = width
                p?.height = height
                window?.attributes = p
            }
        }
        // Fresco loads the picture itself from window_pic, and animated images play automatically.
        val request = Fresco.newDraweeControllerBuilder()
                .setUri(incentiveModel.window_pic)
                .setAutoPlayAnimations(true)
                .build()
        bgView.setController(request)
        titleView.text = incentiveModel.title
        // A zero or negative font_size keeps the layout's text size.
        if (incentiveModel.font_size > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, incentiveModel.font_size.toFloat())
        }
        val currentTime = System.currentTimeMillis()
        // end_timestamp is in seconds, so it is scaled to milliseconds before the current time is
        // subtracted.
        val duration = incentiveModel.end_timestamp * 1000 - currentTime
        timer = object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,725,000 ms left gives totalSecond 3725 and totalMinute 62, so h is 1,
                // m is 2 and second is 5, shown as 01, 02 and 05.
                val totalSecond = millisUntilFinished / 1000
                val totalMinute = millisUntilFinished / 1000 / 60
                val h = (totalMinute / 60).toInt()
                val m = (totalMinute % 60).toInt()
                if (hour != h) {
                    hour = h
                    hourView?.text = if (hour < 10) {
                        "0$hour"
                    } else {
                        hour.toString()
                    }
                }
                if (minute != m) {
                    minute = m
                    minuteView?.text = if (minute < 10) {
                        "0$minute"
                    } else {
                        minute.toString()
                    }
                }
                // Seconds change on every tick, so their view is always rewritten.
                val second = (totalSecond % 60).toInt()
                Logger.log(TAG, "" + h + "" + m + "" + second)
                secondView?.text = if (second < 10) {
                    "0$second"
                } else {
                    second.toString()
                }
            }

            // Clearing timer first makes the dismiss listener skip cancel and runnable when the
            // countdown ends on its own.
            override fun onFinish() {
                timer = null
                dismiss()
            }

        }
        timer?.start()
        setOnDismissListener { _: DialogInterface? ->
            if (timer != null) {
                timer?.cancel()
                runnable.run()
            }
        }
        // Links starting with http open in the in-app web route. Anything else goes to
        // SchemeRouter and is started only if an intent comes back. The finally block closes the
        // dialog even if navigation throws.
        bgView.setOnClickListener {
            try {
                if (!TextUtils.isEmpty(incentiveModel.scheme_url)) {
                    if (incentiveModel.scheme_url!!.startsWith("http")) {
                        ARouter.getInstance()
                                .build("/app/Web")
                                .withString("url", incentiveModel.scheme_url)
                                .navigation()
                    } else {
                        val intent = SchemeRouter.getInstance().resolveIntent(context, incentiveModel.scheme_url)
                        if (intent != null) context.startActivity(intent)
                    }
                }
            } finally {
                dismiss()
            }
        }
        findViewById<View>(R.id.close)
                .setOnClickListener {
                    dismiss()
                }
    }

}
