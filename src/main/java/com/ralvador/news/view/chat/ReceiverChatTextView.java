/*
 * Text chat row for received messages. It adds no behaviour of its own; it only tells the base
 * class which plain layout ids to bind and to draw the bubble with the receiver colour and
 * background chosen by the message's medal.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.MessageModel;
import com.renvato.core.R;

/**
 * 聊天文本View 接收
 *
 */

public class ReceiverChatTextView extends AbsChatTextView {

    public ReceiverChatTextView(Context context) {
        // The constructors all lead into the three-argument form, with null attributes and style
        // 0.
        this(context, null);
    }

    public ReceiverChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return R.id.name;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.head;
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        return getReceiverContentTextViewColor(messageModel.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return getReceiverContentViewBackground(messageModel.medal);
    }
}
