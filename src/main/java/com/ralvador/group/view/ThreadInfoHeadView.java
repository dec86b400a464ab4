/*
 * Binds a thread's head CommentEntity into the child views looked up in onFinishInflate. It shows
 * the author's name and avatar, the time, the title (hidden when empty) and the HTML-rendered
 * text. It adds one fixed-height picture per attachment that has a URL, and a formatted line of
 * like and reply counts. The author click handler reads mEntity when tapped and does nothing while
 * setHeadClickable has turned it off. The picture container is rebuilt on every setData call and
 * hidden when it ends up empty.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * The head row of a thread's page (item_thread_info_head): the thread's title, the author, the time, the post's text,
 * its pictures and its counts of likes and replies. A tap on the author opens the author's page
 * unless the circle is anonymous.
 */
public class ThreadInfoHeadView extends LinearLayout {
    private UnifyImageView mAvatar;
    private TextView mTitle;
    private TextView mName;
    private TextView mTime;
    private TextView mContent;
    private LinearLayout mPictures;
    private TextView mCount;
    private boolean mHeadClickable = true;
    private int mStar;
    private CommentEntity mEntity;

    public ThreadInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAvatar = findViewById(R.id.avatar);
        mTitle = findViewById(R.id.title);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);
        mContent = findViewById(R.id.content);
        mPictures = findViewById(R.id.picture_layout);
        mCount = findViewById(R.id.count);
        OnClickListener openAuthor = v -> {
            // Reading the entity at tap time means the handler always follows the last setData
            // call.
            UserEntity user = mEntity == null ? null : mEntity.getUser();
            if (mHeadClickable && user != null) {
                UserProfileNavigator.navigate(getContext(), user.getUsername(), null, String.valueOf(user.id), user.getAvatar(), null);
            }
        };
        mAvatar.setOnClickListener(openAuthor);
        mName.setOnClickListener(openAuthor);
    }

    public void setData(CommentEntity entity, int position, int viewType, String scheme, String agreeHighPath,
                        String agreePath, String from) {
        mEntity = entity;
        UserEntity user = entity.getUser();
        mName.setText(user == null ? "" : user.getUsername());
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            mAvatar.setImageURI(AppUtils.E2(user.getAvatar()));
        }
        mTime.setText(entity.getCreated_at());
        mTitle.setText(entity.title);
        mTitle.setVisibility(TextUtils.isEmpty(entity.title) ? View.GONE : View.VISIBLE);
        String content = entity.getContent();
        mContent.setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        // Clearing first stops pictures from an earlier bind from piling up when the row is bound
        // again.
        mPictures.removeAllViews();
        List<AttachmentEntity> attachments = entity.getAttachments();
        if (attachments != null) {
            for (AttachmentEntity attachment : attachments) {
                String url = attachment.getUrl();
                // An attachment without a URL is skipped: it adds no view and does not count
                // toward showing the container.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                UnifyImageView picture = new UnifyImageView(getContext());
                // Each picture is full width and 200dp tall, with a top margin of a twentieth of
                // that, 10dp; at density 3 that is 600px and 30px.
                int height = (int) (200 * getResources().getDisplayMetrics().density);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                params.topMargin = height / 20;
                picture.setImageURI(AppUtils.E2(url));
                mPictures.addView(picture, params);
            }
        }
        // Visibility follows the views actually added, so a list whose attachments all lack URLs
        // still hides the container.
        mPictures.setVisibility(mPictures.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // A missing or empty like or reply count is passed as "0" into the thread_counts format.
        mCount.setText(getResources().getString(R.string.thread_counts,
                TextUtils.isEmpty(entity.getUp()) ? "0" : entity.getUp(),
                TextUtils.isEmpty(entity.getReply_total()) ? "0" : entity.getReply_total()));
    }

    public void setHeadClickable(boolean clickable) {
        mHeadClickable = clickable;
    }

    /** star 1: the circle is a player's; the count line reads the same. */
    public void setStar(int star) {
        mStar = star;
    }
}
