/*
 * Emoji chat row for messages the user sent. Text is always white on the chat_self_btn background,
 * a failure mark appears when the send status is 2, and ChatUserNameBinder fills a user_name
 * label. initView looks up the mark and the label and setupView updates them, so initView must
 * have run before setupView or setSendFailed.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.ChatUserNameBinder;
import com.renvato.core.R;

/**
 * 聊天表情View 发送
 *
 */

public class SenderChatEmojiView extends AbsChatEmojiView {

    private ImageView mFailedImageView;
    private Context   mContext;
    private TextView  mUserNameView;

    public SenderChatEmojiView(Context context) {
        this(context, null);
    }

    public SenderChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Context kept for the name binder call in setupView.
        this.mContext = context;
    }

    @Override
    protected void initView() {
        super.initView();
        mFailedImageView = (ImageView) findViewById(R.id.failed_mark);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        // When the layout has a user_name label, the avatar from the base class is made
        // non-clickable.
        if (mUserNameView != null) {
            mHeadImageView.setClickable(false);
        }
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        if (model == null) {
            return;
        }
        // 发送状态 2 表示发送失败
        setSendFailed(model.getSendStatus() == 2);
        // Reached only for a non-null model because of the early return above.
        ChatUserNameBinder.bind(mContext, mUserNameView, model, false);
    }

    public void setSendFailed(boolean failed) {
        // Any status other than 2 hides the mark, so each bind sets it from the current model and
        // it never stays shown from an earlier one.
        mFailedImageView.setVisibility(failed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // Lets the owner react to taps on the failure mark; nothing is attached when the layout
        // has no failed_mark view.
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
    public int getEmojiViewResId() {
        return R.id.sdv_big_expression;
    }


    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        // Opaque white for every sent message; the medal is ignored here and in the background
        // below.
        return 0xFFFFFFFF;
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return R.drawable.chat_self_btn;
    }
}
