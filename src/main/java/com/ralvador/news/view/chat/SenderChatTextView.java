/*
 * Text chat row for sent messages. It binds to the plain chat layout ids, draws white text on
 * chat_self_btn whatever the medal, and shows a failure mark when the send status is 2. initView
 * looks up the mark, so it must have run before setupView or setSendFailed.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvador.news.model.MessageModel;
import com.renvato.core.R;

/**
 * 聊天文本View 发送
 *
 */

public class SenderChatTextView extends AbsChatTextView {

    private ImageView mFailedImageView;

    public SenderChatTextView(Context context) {
        this(context, null);
    }

    public SenderChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        // Failure mark for this row; setupView and setSendFailed change its visibility.
        mFailedImageView = (ImageView) findViewById(R.id.failed_mark);
    }

    @Override
    public void setupView(MessageModel model) {
        // The base class binds the text first; the mark is updated only when the model is
        // non-null.
        super.setupView(model);
        if (model == null) {
            return;
        }
        // 发送状态 2 表示发送失败
        setSendFailed(model.getSendStatus() == 2);
    }

    public void setSendFailed(boolean failed) {
        // Each bind sets the mark from the model, so a status other than 2 hides a mark left from
        // before.
        mFailedImageView.setVisibility(failed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // Passes tap handling on the mark to the caller; does nothing when the layout has no
        // failed_mark view.
        if (mFailedImageView != null) {
            mFailedImageView.setOnClickListener(listener);
        }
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
        // 0xFFFFFFFF is opaque white, used for every sent text message.
        return 0xFFFFFFFF;
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return R.drawable.chat_self_btn;
    }
}
