/*
 * Shows a gift message sent by the current user. The base gift view is pointed at the head and
 * name_msg views.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.util.AttributeSet
import com.renvato.core.R

class SenderChatGiftTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsChatGiftTextView(context, attrs, defStyleAttr) {
    override fun getHeadImageViewResId(): Int {
        return R.id.head
    }

    override fun getNameMsgTextViewResId(): Int {
        return R.id.name_msg
    }
}
