/*
 * Shows a received image or GIF message with a user name line. The base graphic view gets its
 * layout ids and medal-based receiver colours from here. After super.setupView, the name line is
 * filled in through TextLinkHelper. initLimitWidth measures the image container once after layout,
 * and the width it stores is exposed as imageLimitWidth.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.TextLinkHelper
import com.renvato.core.R

class ReceiverChatGraphicView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatGraphicView(context, attrs, defStyleAttr) {
    private var mUserName: TextView? = null
    /**
     * Holds the constructor's context for setupView, which dereferences it with !!, so the view
     * must be built with a non-null context.
     */
    private val mContext: Context?
    override var imageLimitWidth = 0
        private set

    override fun getContentLayoutResId(): Int {
        return R.id.content_layout
    }

    override fun getContentTextViewColor(model: MessageModel): Int {
        return getReceiverContentTextViewColor(model.medal)
    }

    override fun getContentTextViewResId(): Int {
        return R.id.message_content
    }

    override fun getContentViewBackground(model: MessageModel): Int {
        return getReceiverContentViewBackground(model.medal)
    }

    override fun getHeadImageViewResId(): Int {
        return R.id.head
    }

    override fun getUnifyImageViewResId(): Int {
        return R.id.simple_gif_layout
    }

    override fun getUserNameTextViewResId(): Int {
        return R.id.name
    }

    /**
     * Does nothing once a width is known. Otherwise it posts to the view's queue so the
     * measurement happens after layout. The inner check stops repeated posts from measuring twice.
     * If the container is missing or still measures 0, the width stays 0 and the callback is not
     * run, so a later call can try again.
     */
    fun initLimitWidth(callback: Runnable) {
        if (imageLimitWidth <= 0) {
            post {
                if (imageLimitWidth <= 0) {
                    imageLimitWidth = mGifSimpleDraweeLayout?.measuredWidth ?: 0
                    if (imageLimitWidth > 0) callback.run()
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mUserName = findViewById(R.id.user_name)
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        TextLinkHelper.setupUserName(mContext!!, mUserName, model, false)
    }

    init {
        mContext = context
    }
}
