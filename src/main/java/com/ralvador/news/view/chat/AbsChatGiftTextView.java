/*
 * Base for gift chat rows that show an avatar and one combined name-and-message text view. After
 * inflation, initView finds both views through ids supplied by the subclass and listens for clicks
 * on the text. setupView stores the model, loads the avatar and lets ChatUserNameBinder build the
 * text. A click on the text reports the stored model to the listener, if one is set.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ChatUserNameBinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AbsChatGiftTextView extends RelativeLayout implements View.OnClickListener, IChatView {

    protected MessageModel mMessageModel;
    protected ImageView mHeadImageView;
    protected TextView mNameMsgView;
    private Context mContext;

    protected IChatViewListener mIChatViewListener;

    public AbsChatGiftTextView(Context context) {
        super(context);
        mContext = context;
    }

    public AbsChatGiftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AbsChatGiftTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation has finished, so the id lookups must run here and
        // not in the constructors.
        initView();
    }

    protected void initView() {
        mHeadImageView = (ImageView) findViewById(getHeadImageViewResId());
        mNameMsgView = (TextView) findViewById(getNameMsgTextViewResId());
        mNameMsgView.setOnClickListener(this);
    }

    public void setupView(MessageModel model) {
        if (model == null) {
            return;
        }
        // Kept so that a later click can report which message was tapped.
        mMessageModel = model;

        setupHead(mMessageModel.avatar);
        ChatUserNameBinder.setupNameMessage(mContext, mNameMsgView, model);
    }

    public void onClick(View v) {
        // The tracking call and the enter/exit instrumentation calls wrap the click handling.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == getNameMsgTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onContentClicked(v, mMessageModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setupHead(String url) {
        if (mHeadImageView != null) {
            String tag = (String) mHeadImageView.getTag();
            // The tag stores the last loaded URL, which avoids reloading a recycled row. For
            // example, tag "a" and url "a" returns early. Tag null and url "" does not match
            // either test, so it loads.
            if ((!TextUtils.isEmpty(tag) && tag.equals(url)) || (tag == null && url == null)) {
                return;
            }
            mHeadImageView.setImageURI(AppUtils.getUri(url));
            // Saves the URL for the next comparison. Unlike AbsChatTextView, no click listener is
            // attached to the avatar here.
            mHeadImageView.setTag(url);
        }
    }

    public void setChatViewListener(IChatViewListener iChatViewListener) {
        this.mIChatViewListener = iChatViewListener;
    }

    public abstract int getHeadImageViewResId();

    public abstract int getNameMsgTextViewResId();
}
