/*
 * Live-chat variant of an emoji message view. It tells AbsChatEmojiView which child view ids to
 * use for the content, name, avatar and emoji, and it styles the content background and text
 * colour with the receiver look chosen by the sender's medal. setupView lets the base bind the
 * message first, then fills the time view.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.DateFormatUtil
import com.renvato.core.R
import java.text.ParseException

class LiveChatEmojiView : AbsChatEmojiView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getContentTextViewResId(): Int {
        return R.id.live_message_content
    }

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

    override fun getEmojiViewResId(): Int {
        return R.id.sdv_big_expression
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        var timeString: String? = null
        try {
            // Formats the time as hour:minute in 24-hour form. A null model formats timestamp 0,
            // and a ParseException leaves timeString null, so the time view shows empty.
            timeString = DateFormatUtil.formatDate(model?.timestamp ?: 0L, "HH:mm")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.live_message_time).text = timeString
    }
}
