/*
 * Binds one CommentEntity into the child views: the writer's name and avatar, the time, the
 * HTML-rendered text, an optional quoted comment, and the like count and state. onFinishInflate
 * must have run before setData, because it looks up the child views and wires the avatar and name
 * to the writer's profile. setData keeps the entity for that click handler and tags both the row
 * and the like button with the position. The replies block is bound only for THREAD_COMMENT_TYPE
 * and is hidden otherwise.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.adapter.ThreadInfoAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.MoreCommentView;
import com.ralvador.news.view.UnifyImageView;

/**
 * A comment row of a thread's page, or a reply row of a comment's reply page
 * (item_thread_info_comment): the writer, the time, the text, the comment it quotes, its likes
 * and, on the thread's page, its first replies with a link to all of them (MoreCommentView, which
 * opens /group/ThreadSubComment). The row's tag is its position, for the page's touch listener;
 * the like button's tag too, for the like listener.
 */
public class ThreadCommentView extends LinearLayout {
    private UnifyImageView mAvatar;
    private TextView mName;
    private TextView mTime;
    private TextView mContent;
    private TextView mQuote;
    private TextView mLike;
    private MoreCommentView mMoreComment;
    /**
     * While false, taps on the avatar or the name do nothing.
     */
    private boolean mHeadClickable = true;
    private int mStar;
    private CommentEntity mEntity;

    public ThreadCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);
        mContent = findViewById(R.id.content);
        mQuote = findViewById(R.id.quote);
        mLike = findViewById(R.id.like);
        mMoreComment = findViewById(R.id.more_comment);
        OnClickListener openWriter = v -> {
            // The entity is read at tap time, so a reused row opens the writer of the comment
            // bound last.
            UserEntity user = mEntity == null ? null : mEntity.getUser();
            if (mHeadClickable && user != null) {
                UserProfileNavigator.navigate(getContext(), user.getUsername(), null, String.valueOf(user.id), user.getAvatar(), null);
            }
        };
        mAvatar.setOnClickListener(openWriter);
        mName.setOnClickListener(openWriter);
    }

    public void setData(CommentEntity entity, int position, int viewType, String scheme, String agreeHighPath,
                        String agreePath, String from, OnClickListener likeListener, int type) {
        mEntity = entity;
        setTag(position);
        UserEntity user = entity.getUser();
        mName.setText(user == null ? "" : user.getUsername());
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            mAvatar.setImageURI(AppUtils.E2(user.getAvatar()));
        } else {
            // Clearing the picture when there is no avatar keeps a reused row from showing the
            // previous writer's picture.
            mAvatar.setImageDrawable(null);
        }
        mTime.setText(entity.getCreated_at());
        mContent.setText(TextUtils.isEmpty(entity.getContent()) ? "" : Html.fromHtml(entity.getContent()));
        CommentEntity quote = entity.quote;
        // The quote line shows only when the quoted comment has text. The quoted writer's name is
        // put in front as "name: ", and left off when the quoted comment has no user.
        if (quote != null && !TextUtils.isEmpty(quote.getContent())) {
            UserEntity quoted = quote.getUser();
            mQuote.setText((quoted == null ? "" : quoted.getUsername() + ": ") + Html.fromHtml(quote.getContent()));
            mQuote.setVisibility(VISIBLE);
        } else {
            mQuote.setVisibility(GONE);
        }
        // A missing or empty like count reads "0", and the selected state follows whether the
        // comment is marked as agreed.
        mLike.setText(TextUtils.isEmpty(entity.getUp()) ? "0" : entity.getUp());
        mLike.setSelected(entity.isAgreed());
        mLike.setTag(position);
        mLike.setOnClickListener(likeListener);
        // The choice rests on type, not viewType: only THREAD_COMMENT_TYPE rows show their
        // replies, and every other row hides the block.
        if (type == ThreadInfoAdapter.THREAD_COMMENT_TYPE) {
            mMoreComment.setupView(entity, MoreCommentView.FROM_TYPE);
        } else {
            mMoreComment.setVisibility(GONE);
        }
    }

    public void setHeadClickable(boolean clickable) {
        mHeadClickable = clickable;
    }

    public void setStar(int star) {
        mStar = star;
    }
}
