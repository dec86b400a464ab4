/*
 * Chat row that shows either a locally cached emoji image or the message text, built on
 * AbsChatTextView. initView adds the emoji image view and sends its clicks to the listener as
 * content clicks. setupView binds the name and avatar, then uses the message text as a key to ask
 * the preloader for a local file path. A non-empty path shows the image and hides the text.
 * Otherwise the text is shown and the image is hidden.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.news.preload.DataPreloader;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AbsChatEmojiView extends AbsChatTextView {

    protected UnifyImageView mEmojiView;

    public AbsChatEmojiView(Context context) {
        this(context, null);
    }

    public AbsChatEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsChatEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initView() {
        super.initView();
        // Runs after the base initView so the name, avatar and content views already exist. The id
        // from getEmojiViewResId must point to a UnifyImageView.
        mEmojiView = (UnifyImageView) findViewById(getEmojiViewResId());
        mEmojiView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base handler deals with avatar, name and content clicks. The emoji id is then
        // checked here.
        super.onClick(v);
        if (v.getId() == getEmojiViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onContentClicked(v, mMessageModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setupView(MessageModel model) {
        if (model == null) {
            return;
        }
        mMessageModel = model;
        setupUserName(mMessageModel);
        setupHead(mMessageModel.avatar);
        boolean displayEmoji = setupEmojiView(mMessageModel.message);
        if (displayEmoji) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            setupContent(mMessageModel.message);
            mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    public boolean setupEmojiView(String message) {
        boolean displayEmoji = false;
        // The whole message string is the lookup key. An empty or null result means no local file,
        // and the row falls back to text.
        String resr = DataPreloader.Companion.getInstance().getLocalPath(message);
        if (!TextUtils.isEmpty(resr)) {
            String uri = "file://" + resr;
            mEmojiView.setImageURI(AppUtils.getUri(uri));
            mEmojiView.setVisibility(View.VISIBLE);
            displayEmoji = true;
        } else {
            mEmojiView.setVisibility(View.GONE);
        }
        return displayEmoji;
    }

    public void setupContent(String message) {
        // Unlike the base setupContent, there is no tag comparison or null-to-empty handling here.
        // The text is set on every call.
        if (mContentTextView != null) {
            mContentTextView.setText(message);
        }
    }

    public abstract int getEmojiViewResId();
}
