/*
 * Shows a single-picture ad inside a ConstraintLayout, with an optional label and a countdown that
 * can be tapped to skip. After inflation the child views are looked up once, and setupView then
 * checks the ad model, hiding the whole view when the model is unusable. For a usable model it
 * sizes the picture to the image's aspect ratio, loads it, starts the countdown and wires the
 * click handlers. The one timer field is shared by setupView, cancelAds and detachment, so any of
 * them can stop a running countdown. The caller's callback learns of the skip or the natural end
 * through a posted call after the view is hidden.
 */
package com.ralvador.news.view

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ext.parseLongValue
import com.ralvador.module.news.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class PicAdsView : ConstraintLayout {

    interface PicAdsCallback {
        fun onSkip()
        fun onFinished()
    }

    private var picImageView: UnifyImageView? = null
    private var labelView: TextView? = null
    private var timeLayout: View? = null
    internal var timeView: TextView? = null

    /**
     * Kept so that a later setupView, cancelAds or detachment can stop the countdown before it
     * hides the view.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * A null context throws a NullPointerException here because of the !! operator.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Cancelling first means onFinished can no longer fire after a skip.
     */
    fun cancelAds() {
        countDownTimer?.cancel()
        if (visibility == View.GONE) return
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
    }

    /**
     * Until this runs, every child field is null, and the ?. calls in setupView do nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        timeLayout = findViewById(R.id.time_layout)
        timeView = findViewById(R.id.time)
        picImageView = findViewById(R.id.pic_ad)
        labelView = findViewById(R.id.ad_label)
    }

    fun setupView(callback: PicAdsCallback?, model: AdsModel?) {
        if (model == null) {
            visibility = View.GONE
            return
        }
        // Stops an earlier ad's countdown, which would otherwise hide the view during this ad.
        countDownTimer?.cancel()
        val ad = model.ad_source
        if (ad?.image == null || ad.image?.isEmpty() != false) {
            visibility = View.GONE
            return
        }
        val imageModel = ad.image!![0]
        // Only the first image is used, and it needs a positive width and height and a non-empty
        // URL.
        if (imageModel?.h == null
                || imageModel.w == null
                || imageModel.h <= 0
                || imageModel.w <= 0
                || TextUtils.isEmpty(imageModel.pic)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val set = ConstraintSet()
        set.clone(this)
        // The "h," prefix derives the height from the width; an image of 750 by 1334 gives the
        // ratio "h,750:1334".
        set.setDimensionRatio(R.id.pic_ad, "h," + imageModel.w + ":" + imageModel.h)
        set.applyTo(this)
        val controller = Fresco.newDraweeControllerBuilder().setUri(imageModel.pic)
                .setAutoPlayAnimations(true)
                .build()
        picImageView?.controller = controller
        if (!TextUtils.isEmpty(ad.label)) {
            labelView?.text = ad.label
            AdsUtils.setLabelColor(context, labelView, ad.label_color)
            labelView?.visibility = View.VISIBLE
        } else {
            labelView?.visibility = View.GONE
        }
        try {
            var duration: Long = ad.video_time.parseLongValue().toLong()
            // For 4500 ms this gives 4 + 1 = 5, and for 0 ms it gives 1.
            val times: Int = (duration / 1000).toInt() + 1 //秒数为0时这里就需要+
            timeView?.text = "$times"
            object : CountDownTimer(duration, (1000).toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    // At 4500 ms left this shows "05". Ticks come about once per second.
                    val tempTime: Int = (millisUntilFinished / 1000 + 1).toInt()
                    timeView?.text = if (tempTime >= 10) "$tempTime" else "0$tempTime"
                }

                override fun onFinish() {
                    visibility = View.GONE
                    // Posting runs the callback only after the view has been hidden.
                    post {
                        callback?.onFinished()
                    }
                }
            }.also {
                countDownTimer = it
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        picImageView?.setOnClickListener {
            DQDAds.handleClick(model)
            val intent: Intent? = DQDAds.getJumpIntent(context, model, null)
            if (intent != null) context.startActivity(intent)
        }
        timeLayout?.setOnClickListener {
            cancelAds()
            post {
                callback?.onSkip()
            }
        }
        // Consume clicks so they don't reach the views underneath
        setOnClickListener {
        }
        // Sends the view's current pixel size along with the show report.
        model.setWidth(width.toString())
        model.setHeight(height.toString())
        DQDAds.handleShow(model)
    }
}
