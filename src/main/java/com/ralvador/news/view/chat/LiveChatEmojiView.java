/*
 * Emoji chat row for the live room. It gives the base class the live layout's view ids and the
 * receiver text colour and background, both picked by the message's medal. Once the base setup has
 * run, it adds an HH:mm time label.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.TimeFormatUtil;
import com.renvato.core.R;

import java.text.ParseException;

/**
 * 直播使用的表情View
 *
 */
public class LiveChatEmojiView extends AbsChatEmojiView {

    public LiveChatEmojiView(Context context) {
        super(context);
    }

    public LiveChatEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getEmojiViewResId() {
        return R.id.sdv_big_expression;
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        return getReceiverContentTextViewColor(messageModel.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return getReceiverContentViewBackground(messageModel.medal);
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.live_message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return R.id.live_name;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.live_head;
    }

    @Override
    public void setupView(MessageModel model) {
        // The base class binds the message first; the time label is filled only afterwards, and
        // only when the model is non-null.
        super.setupView(model);
        if (model == null) {
            return;
        }
        TextView live_message_time = (TextView) findViewById(R.id.live_message_time);
        String format = null;
        try {
            // A ParseException is swallowed and format stays null, so setText receives null and
            // the label shows no time instead of failing.
            format = TimeFormatUtil.formatTime(model.getTimestamp(), "HH:mm");
        } catch (ParseException e) {
        }
        live_message_time.setText(format);
    }
}
