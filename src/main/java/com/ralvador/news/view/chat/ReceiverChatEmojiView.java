/*
 * Emoji chat row for messages from other users. It only gives the base class the plain chat
 * layout's view ids and the receiver colour and background, keyed by the message's medal.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.MessageModel;
import com.renvato.core.R;

/**
 * 聊天表情View 接收
 *
 */

public class ReceiverChatEmojiView extends AbsChatEmojiView {

    public ReceiverChatEmojiView(Context context) {
        // The shorter constructors chain into the three-argument one with null attributes and
        // style 0, so all setup goes through a single super call.
        this(context, null);
    }

    public ReceiverChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatEmojiView(Context context, AttributeSet attrs, int defStyle) {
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
    public int getEmojiViewResId() {
        return R.id.sdv_big_expression;
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        // Colour and background both depend only on the medal field of the message.
        return getReceiverContentTextViewColor(messageModel.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return getReceiverContentViewBackground(messageModel.medal);
    }
}
