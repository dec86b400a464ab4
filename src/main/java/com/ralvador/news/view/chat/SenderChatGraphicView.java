/*
 * Image chat row for sent messages. Text is white on chat_self_btn whatever the medal, a failure
 * mark follows the send status, and the image width is measured once after layout. initView looks
 * up the mark, so it must have run before setupView or setSendFailed.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralvador.news.model.MessageModel;
import com.renvato.core.R;

/**
 * 聊天图片View 发送
 *
 */

public class SenderChatGraphicView extends AbsChatGraphicView {

    private ImageView mFailedImageView;
    /**
     * Zero until the runnable posted by initLimitWidth measures a positive width;
     * getImageLimitWidth reports it unchanged.
     */
    private int       mLimitWidth;

    public SenderChatGraphicView(Context context) {
        this(context, null);
    }

    public SenderChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SenderChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        super.initView();
        mFailedImageView = (ImageView) findViewById(R.id.failed_mark);
    }

    @Override
    public void setupView(MessageModel model) {
        // The base class binds first; the failure mark is updated only for a non-null model.
        super.setupView(model);
        if (model == null) {
            return;
        }
        // 发送状态 2 表示发送失败
        setSendFailed(model.getSendStatus() == 2);
    }

    public void setSendFailed(boolean failed) {
        // Any status other than 2 hides the mark, so each bind resets it from the current model.
        mFailedImageView.setVisibility(failed ? VISIBLE : GONE);
    }

    public void setFailedImageViewCLickListener(View.OnClickListener listener) {
        // Does nothing when the layout has no failed_mark view.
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
    public int getUnifyImageViewResId() {
        return R.id.simple_gif_layout;
    }

    @Override
    public int getContentLayoutResId() {
        return R.id.content_layout;
    }

    @Override
    public int getImageLimitWidth() {
        return mLimitWidth;
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        // Opaque white, the same for every sent message whatever its medal.
        return 0xFFFFFFFF;
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return R.drawable.chat_self_btn;
    }

    /**
     * Skips work once a width is cached; otherwise it posts so the container is measured after
     * layout.
     */
    public void initLimitWidth(final Runnable callback) {
        if (mLimitWidth > 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again because repeated calls before layout each post a runnable. The
                // first positive width is kept and its callback run, and later runnables return. A
                // zero width leaves the field at 0 so a later call can retry.
                if (mLimitWidth > 0) {
                    return;
                }
                mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                if (mLimitWidth > 0) {
                    callback.run();
                }
            }
        });
    }
}
