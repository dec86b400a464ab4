/*
 * Shows one studio chat message as an optional image, an optional link-aware text and a formatted
 * time. After inflation, initView looks up the three child views and fixes a shared default image
 * width; setupView then lays them out from a ChatStudioMessageModel. The image width is the
 * measured width once initLimitWidth has captured it, otherwise the default, and the image height
 * follows the image's aspect ratio.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.model.ChatStudioMessageModel
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.TextLinkHelper
import com.ralvador.news.view.GifSimpleDraweeLayout
import com.alvoro.core.DateHelper
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.Locale

@NBSInstrumented
class ChatStudioGraphicView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mTimeView: TextView? = null
    /**
     * Measured width of the image layout; it stays 0 until initLimitWidth succeeds, and while it
     * is 0 setupGifLayout uses sDefaultWidth instead.
     */
    private var mLimitWidth: Int = 0
    private var mIChatViewListener: IChatViewListener? = null
    private var mContentView: TextView? = null
    protected var mGifSimpleDraweeLayout: GifSimpleDraweeLayout? = null

    /**
     * Captures the image layout's width once and then runs callback, so the caller can rebind with
     * the real width. The post defers the read until after the next layout pass, when
     * measuredWidth is set; if the width is still 0 then, the callback is skipped and the default
     * width stays in use.
     */
    fun initLimitWidth(callback: Runnable) {
        if (mLimitWidth > 0)
            return
        // Measure the image layout once it has been laid out
        post {
            if (mLimitWidth <= 0) {
                mLimitWidth = mGifSimpleDraweeLayout?.measuredWidth ?: 0
                if (mLimitWidth > 0) {
                    callback.run()
                }
            }
        }
    }

    /**
     * Keeps the aspect ratio: a limit of 500 with a 1000x600 image gives 500*600/1000 = 300, and a
     * width of 0 yields a square.
     */
    private fun getImageHeight(entity: ChatStudioMessageModel.ImageEntity, limitWidth: Int): Int {
        if (entity.width == 0) {
            return limitWidth
        }
        return limitWidth * entity.height / entity.width
    }

    private fun isGifImage(type: String?): Boolean {
        if (TextUtils.isEmpty(type)) {
            return false
        }
        return type.equals("gif", ignoreCase = true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    protected fun initView() {
        // Computed once and kept in the companion, so every instance shares 70% of the screen
        // width.
        if (0 == sDefaultWidth) {
            sDefaultWidth = (resources.displayMetrics.widthPixels * 0.7).toInt()
        }
        mGifSimpleDraweeLayout = findViewById<GifSimpleDraweeLayout>(R.id.simple_gif_layout)
        mContentView =  findViewById<TextView>(R.id.content)
        mTimeView =  findViewById<TextView>(R.id.time)
    }

    fun setupView(model: ChatStudioMessageModel) {
        setupGifLayout(model)
    }

    fun setupGifLayout(model: ChatStudioMessageModel) {
        val image = model.image
        if (image != null && !TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout?.visibility = View.VISIBLE
            mGifSimpleDraweeLayout?.setIChatGraphicViewListener(mIChatViewListener)
            var limitWidth = mLimitWidth
            if (0 == limitWidth) {
                limitWidth = sDefaultWidth
            }
            var isGifImage = isGifImage(image.type)
            if (!isGifImage) {
                // Falls back to the URL suffix when type is not gif, so a URL ending in .GIF still
                // counts.
                isGifImage = image.url!!.toLowerCase(Locale.getDefault()).endsWith("gif")
            }
            mGifSimpleDraweeLayout?.setupView(image.url ?:"",
                    limitWidth, getImageHeight(image, limitWidth),
                    isGifImage)
             val layoutParams = mGifSimpleDraweeLayout?.layoutParams as RelativeLayout.LayoutParams
            if (TextUtils.isEmpty(model.text)) {
                layoutParams.topMargin = 0
            } else {
                layoutParams.topMargin = DensityUtils.dip2px(context, 10f)
            }
            mGifSimpleDraweeLayout?.layoutParams = layoutParams
        } else {
            mGifSimpleDraweeLayout?.visibility = View.GONE
        }
        this.mTimeView?.text = DateHelper.formatTimestamp(model.timestamp)

        if (!TextUtils.isEmpty(model.text)) {
            mContentView?.visibility = View.VISIBLE
            TextLinkHelper.setupLinkText(context, mContentView!!, model.text!!.trim { it <= ' ' })
        } else {
            mContentView?.text =""
            this.mContentView?.visibility = View.GONE
        }
    }

    fun setChatViewlistener(listener: IChatViewListener?) {
        mIChatViewListener = listener
    }

    override fun onClick(v: View) {
    }

    companion object {
        protected var sDefaultWidth = 0
    }
}
