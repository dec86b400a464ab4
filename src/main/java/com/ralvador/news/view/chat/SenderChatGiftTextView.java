/*
 * Gift message row for the live room. All binding is left to AbsChatGiftTextView; this class only
 * supplies the ids of the combined name-and-message label and the avatar.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.MessageModel;
import com.renvato.core.R;

/**
 *
 * 直播间送礼视图
 *
 */
public class SenderChatGiftTextView extends AbsChatGiftTextView {

    public SenderChatGiftTextView(Context context) {
        this(context, null);
    }

    public SenderChatGiftTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatGiftTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // initView and setupView only call through to the base class and add no behaviour.
        super.initView();
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
    }

    @Override
    public int getNameMsgTextViewResId() {
        // A single name_msg label is used instead of separate name and content views.
        return R.id.name_msg;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.head;
    }
}
