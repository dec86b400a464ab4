/*
 * Abstract chat row with an avatar, a user name and content text. After inflation the views are
 * found through ids supplied by the subclass. setupView binds the name, avatar and content, then
 * sets the content's text color and the content layout's background, each from a subclass hook
 * unless an override was set. Each binder stores the last bound value in the view's tag and skips
 * work when a recycled row gets the same data. Clicks on the avatar or name call onHeadClicked,
 * and clicks on the content call onContentClicked.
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
import com.ralvador.news.view.MarkTextView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AbsChatTextView extends RelativeLayout implements View.OnClickListener, IChatView {

    protected MarkTextView mUserNameTextView;
    protected ImageView mHeadImageView;
    protected TextView mContentTextView;

    protected MessageModel mMessageModel;

    protected IChatViewListener mIChatViewListener;

    private int mContentTextViewColor;//非0时代替getContentTextViewColor的颜色
    private int mContentViewBackground;//非0时代替getContentViewBackground的背景

    public AbsChatTextView(Context mContext) {
        super(mContext);

    }

    public AbsChatTextView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);

    }

    public AbsChatTextView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so initView runs here. Subclasses extend
        // initView and call super first.
        initView();
    }

    protected void initView() {
        mUserNameTextView = (MarkTextView) findViewById(getUserNameTextViewResId());
        mHeadImageView = (ImageView) findViewById(getHeadImageViewResId());
        mContentTextView = (TextView) findViewById(getContentTextViewResId());
    }

    /**
     * Subclasses can return a different view, which then receives the background set in setupView.
     */
    public View getContentLayout() {
        return mContentTextView;
    }

    @Override
    public void setupView(MessageModel model) {
        if (model == null) {
            return;
        }
        // Stored for the click callbacks, which report the model bound last.
        mMessageModel = model;

        setupUserName(mMessageModel);
        setupHead(mMessageModel.avatar);
        setupContent(mMessageModel.message);

        // The override value 0 means none is set, so the subclass hook decides the color.
        if (mContentTextViewColor == 0) {
            mContentTextView.setTextColor(getContentTextViewColor(mMessageModel));
        } else {
            mContentTextView.setTextColor(mContentTextViewColor);
        }

        // A null check is needed because a subclass can return null here, for example when its
        // layout id is not found.
        if (getContentLayout() != null) {
            if (mContentViewBackground == 0) {
                getContentLayout().setBackgroundResource(getContentViewBackground(mMessageModel));
            } else {
                getContentLayout().setBackgroundResource(mContentViewBackground);
            }
        }
    }

    /**
     * 根据等级获取TextView文字颜色
     */
    public int getReceiverContentTextViewColor(int rankLevel) {
        int color;
        // Levels 2 to 5 share one color. Levels 0 and 1 and any other value, such as 7 or -1,
        // share the default color.
        switch (rankLevel) {
            case 0:
            case 1:
                color = 0xff555555;
                break;
            case 2:
                color = 0xff333333;
                break;
            case 3:
                color = 0xff333333;
                break;
            case 4:
                color = 0xff333333;
                break;
            case 5:
                color = 0xff333333;
                break;
            default:
                color = 0xff555555;
                break;
        }
        return color;
    }

    /**
     * 根据等级设置ContentView背景图
     *
     */
    public void setReceiverContentTextViewColor(int rankLevel) {
        // Applies the level's background drawable to getContentLayout(). It changes no text color.
        getContentLayout().setBackgroundResource(getReceiverContentViewBackground(rankLevel));
    }

    /**
     * 根据等级获取ContentView背景图
     */
    public int getReceiverContentViewBackground(int rankLevel) {
        int resource;
        // Levels 2 to 5 each get their own drawable. Levels 0 and 1 and any value out of range use
        // the base drawable.
        switch (rankLevel) {
            case 0:
            case 1:
                resource = R.drawable.chat_other_btn;
                break;
            case 2:
                resource = R.drawable.chat_v2_other_btn;
                break;
            case 3:
                resource = R.drawable.chat_v3_other_btn;
                break;
            case 4:
                resource = R.drawable.chat_v4_other_btn;
                break;
            case 5:
                resource = R.drawable.chat_v5_other_btn;
                break;

            default:
                resource = R.drawable.chat_other_btn;
                break;
        }
        return resource;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Avatar and user-name clicks both report onHeadClicked.
        if (id == getHeadImageViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onHeadClicked(v, mMessageModel);
            }
        } else if (id == getUserNameTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onHeadClicked(v, mMessageModel);
            }
        } else if (id == getContentTextViewResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onContentClicked(v, mMessageModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setupUserName(MessageModel model) {
        if (mUserNameTextView != null) {
            String tag = (String) mUserNameTextView.getTag();
            // Skips only when the tag is non-empty and equal to the name. An empty or null name is
            // set again on every bind.
            if (!TextUtils.isEmpty(tag) && tag.equals(model.userName)) {
                return;
            }
            mUserNameTextView.setUsername(model.userName, null);
            mUserNameTextView.setTag(model.userName);
            // The click listener is attached only when the name is rebound, so the name stays
            // unclickable until a bind gets past the tag check.
            mUserNameTextView.setOnClickListener(this);
        }
    }

    public void setupHead(String url) {
        if (mHeadImageView != null) {
            String tag = (String) mHeadImageView.getTag();
            // Returns early when the same non-empty URL is bound again, or when both are null. Tag
            // null with url "" still loads.
            if ((!TextUtils.isEmpty(tag) && tag.equals(url)) || (tag == null && url == null)) {
                return;
            }

            mHeadImageView.setImageURI(AppUtils.getUri(url));
            mHeadImageView.setTag(url);
            // The listener is attached only on a real load. This also replaces any listener set
            // through setHeadImageViewClickListener.
            mHeadImageView.setOnClickListener(this);
        }
    }

    public void setupContent(String content) {
        if (mContentTextView != null) {
            // Null becomes "" so it compares like empty text and takes the hide branch below.
            if (content == null) {
                content = "";
            }
            String tag = (String) mContentTextView.getTag();
            // Tag null with content "" returns here without touching visibility, so the view keeps
            // the visibility it was inflated with.
            if ((!TextUtils.isEmpty(tag) && tag.equals(content)) || (TextUtils.isEmpty(tag) && TextUtils.isEmpty(content))) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                mContentTextView.setText("");
                mContentTextView.setVisibility(View.GONE);
            } else {
                // Non-empty text is formatted by ChatUserNameBinder, and the view is made visible.
                ChatUserNameBinder.setContentText(getContext(), mContentTextView, content);
                mContentTextView.setVisibility(View.VISIBLE);
            }
            // The tag is written after rendering so the next bind can detect the same content.
            mContentTextView.setTag(content);
            mContentTextView.setOnClickListener(this);
        }
    }

    /**
     * This listener lasts only until setupHead next loads a new URL, which sets this row back as
     * the listener.
     */
    public void setHeadImageViewClickListener(OnClickListener l) {
        if (mHeadImageView != null) {
            mHeadImageView.setOnClickListener(l);
        }
    }

    public abstract int getUserNameTextViewResId();

    public abstract int getHeadImageViewResId();

    public abstract int getContentTextViewResId();

    public abstract int getContentTextViewColor(MessageModel model);

    public abstract int getContentViewBackground(MessageModel model);

    public TextView getContentView() {
        return mContentTextView;
    }

    public void setChatViewListener(IChatViewListener iChatViewListener) {
        this.mIChatViewListener = iChatViewListener;
    }

    public void setContentTextViewColor(int color) {
        // Passing 0 clears the override, so getContentTextViewColor is used again.
        mContentTextViewColor = color;
    }

    public void setContentViewBackground(int imageViewResId) {
        mContentViewBackground = imageViewResId;
    }
}
