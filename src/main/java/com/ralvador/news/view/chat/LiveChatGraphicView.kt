/*
 * Live-chat variant of an image-and-text message view built on AbsChatGraphicView, supplying the
 * live layout's view ids and medal-based receiver styling. It also measures the inherited image
 * layout after layout and exposes that width through getImageLimitWidth. setupView adds an HH:mm
 * time after the base binding.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.DateFormatUtil
import com.renvato.core.R
import java.text.ParseException

class LiveChatGraphicView : AbsChatGraphicView {
    /**
     * Measured image layout width; it stays 0 until initLimitWidth reads a positive measured
     * width.
     */
    private var imageLimitWidth: Int = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Does nothing once a width is known. The posted runnable reads measuredWidth after the next
     * layout pass and runs callback only when that width is positive, so a caller can rebind the
     * message with real sizing.
     */
    fun initLimitWidth(callback: Runnable) {
        if (getImageLimitWidth() > 0)
            return
        // Measure the image layout once it has been laid out
        post(object : Runnable {
            override fun run() {
                if (getImageLimitWidth() <= 0) {
                    imageLimitWidth = mGifSimpleDraweeLayout?.measuredWidth ?: 0
                    if (getImageLimitWidth() > 0) {
                        callback.run()
                    }
                }
            }
        })
    }

    override fun getImageLimitWidth() = imageLimitWidth

    override fun getContentViewBackground(model: MessageModel): Int {
        return getReceiverContentViewBackground(model.medal)
    }

    override fun getContentTextViewColor(model: MessageModel): Int {
        return getReceiverContentTextViewColor(model.medal)
    }

    override fun getUserNameTextViewResId(): Int {
        return R.id.live_name
    }

    override fun getHeadImageViewResId(): Int {
        return R.id.live_head
    }

    override fun getContentTextViewResId(): Int {
        return R.id.live_message_content
    }

    override fun getUnifyImageViewResId(): Int {
        return R.id.simple_gif_layout
    }

    override fun getContentLayoutResId(): Int {
        return R.id.live_content_layout
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        var timeString: String? = null
        try {
            // A null model formats timestamp 0; on ParseException the time view gets null text and
            // shows empty.
            timeString = DateFormatUtil.formatDate(model?.timestamp ?: 0L, "HH:mm")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.live_message_time).text = timeString
    }
}
