/*
 * Shows an emoji message sent by the current user. It uses a white text colour and the fixed
 * chat_self_btn background no matter what medal is set. It also adds a failed-send mark whose
 * visibility comes from the model's sendStatus, and a user name line filled in through
 * TextLinkHelper. Callers can attach a click listener to the failed mark.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.TextLinkHelper
import com.renvato.core.R

class SenderChatEmojiView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatEmojiView(context, attrs, defStyleAttr) {
    private var mFailedImageView: ImageView? = null
    /**
     * Holds the constructor's context for setupView, which dereferences it with !!, so the view
     * needs a non-null context.
     */
    private val mContext: Context?
    private var mUserNameView: TextView? = null

    override fun getContentTextViewColor(model: MessageModel): Int {
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        return -0x1
    }

    override fun getContentTextViewResId(): Int {
        return R.id.message_content
    }

    override fun getContentViewBackground(model: MessageModel): Int {
        return R.drawable.chat_self_btn
    }

    override fun getEmojiViewResId(): Int {
        return R.id.sdv_big_expression
    }

    override fun getHeadImageViewResId(): Int {
        return R.id.head
    }

    override fun getUserNameTextViewResId(): Int {
        return R.id.name
    }

    override fun initView() {
        super.initView()
        mFailedImageView = findViewById(R.id.failed_mark)
        mUserNameView = findViewById(R.id.user_name)
        // When the layout has a user_name view, the avatar is made not clickable.
        if (mUserNameView != null) {
            mHeadImageView?.isClickable = false
        }
    }

    /**
     * Passes the caller's listener to the failed mark. A null listener removes any earlier one,
     * and nothing happens if the layout has no failed_mark view.
     */
    fun setFailedImageViewCLickListener(l: View.OnClickListener?) {
        mFailedImageView?.setOnClickListener(l)
    }

    fun setSendFailed(status: Boolean) {
        mFailedImageView?.visibility = if (status) View.VISIBLE else View.GONE
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        // send status 2 marks a failed send
        val isSendFailed = model != null && model.sendStatus == 2
        setSendFailed(isSendFailed)
        // Runs after the failed-mark update on each bind. A null model still reaches this call.
        TextLinkHelper.setupUserName(mContext!!, mUserNameView, model, false)
    }

    init {
        mContext = context
    }
}
