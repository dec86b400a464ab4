/*
 * Image chat row for received messages. It uses the plain chat layout ids and receiver colours
 * keyed by medal, and adds a user_name label that ChatUserNameBinder fills after the base setup.
 * The image width limit is measured once after layout by initLimitWidth and cached for
 * getImageLimitWidth.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.ChatUserNameBinder;
import com.renvato.core.R;

/**
 * 聊天图片View 接收
 *
 */

public class ReceiverChatGraphicView extends AbsChatGraphicView {

    /**
     * Context kept from the constructor so setupView can pass it to the name binder.
     */
    private Context mContext;
    private TextView mUserName;
    private int mLimitWidth;

    public ReceiverChatGraphicView(Context context) {
        this(context, null);
    }

    public ReceiverChatGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverChatGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void initView() {
        super.initView();
        // Extra name label, separate from the name view the base class binds through
        // getUserNameTextViewResId.
        mUserName = (TextView) findViewById(R.id.user_name);
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        // There is no null check before this call, so a null model reaches the binder as is; false
        // is passed as its last argument.
        ChatUserNameBinder.bind(mContext, mUserName, model, false);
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
        // Returns 0 until initLimitWidth has stored a positive measured width.
        return mLimitWidth;
    }

    @Override
    public int getContentTextViewColor(MessageModel messageModel) {
        return getReceiverContentTextViewColor(messageModel.medal);
    }

    @Override
    public int getContentViewBackground(MessageModel messageModel) {
        return getReceiverContentViewBackground(messageModel.medal);
    }

    /**
     * Returns at once when a width is cached; otherwise it posts the measurement so it runs after
     * layout.
     */
    public void initLimitWidth(final Runnable callback) {
        if (mLimitWidth > 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again because repeat calls before layout each post a runnable. Only the
                // first positive measurement stores the width and runs its callback. A zero result
                // leaves the field at 0 for a later attempt.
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
