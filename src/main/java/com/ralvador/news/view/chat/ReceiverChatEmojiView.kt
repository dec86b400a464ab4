/*
 * Shows a received emoji message. The base emoji view is pointed at the head, name,
 * message_content and sdv_big_expression views, and its text colour and bubble background come
 * from the sender's medal through the receiver helpers.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import com.ralvador.news.model.MessageModel
import com.renvato.core.R

class ReceiverChatEmojiView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatEmojiView(context, attrs, defStyleAttr) {
    override fun getContentTextViewColor(model: MessageModel): Int {
        return getReceiverContentTextViewColor(model.medal)
    }

    override fun getContentTextViewResId(): Int {
        return R.id.message_content
    }

    override fun getContentViewBackground(model: MessageModel): Int {
        return getReceiverContentViewBackground(model.medal)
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
}
