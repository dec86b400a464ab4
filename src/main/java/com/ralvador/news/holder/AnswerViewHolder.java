/*
 * Fills one answer row of a RecyclerView list from a QuestionItemEntity. The constructor looks up
 * the child views once, and setAnswerData binds them for a given position. When a feed account is
 * attached, its icon and name take priority over the entry's own avatar and username, and the tag
 * view is shown. Every field is given a value or cleared on each bind, because holders are reused
 * for other rows.
 */
package com.ralvador.news.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.view.EllipsizingTextView;
import com.ralvador.news.view.ItemAlbumView;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class AnswerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Line cap used when show_lines does not parse to a positive number.
     */
    private static final int DEFAULT_MAX_LINE = 4;
    private SimpleDraweeView mHeadView;
    private MarkTextView mUsernameView;
    private TextView mDqhTagView;
    private TextView mTimeView;
    private TextView mDescView;
    private EllipsizingTextView mContentView;
    private TextView mAgreeView;
    private TextView mCommentView;
    private ItemAlbumView mAlbumView;

    public AnswerViewHolder(View itemView) {
        super(itemView);

        mHeadView = (SimpleDraweeView) itemView.findViewById(R.id.head);
        mUsernameView = (MarkTextView) itemView.findViewById(R.id.username);
        mDqhTagView = (TextView) itemView.findViewById(R.id.dqh_tag);
        mTimeView = (TextView) itemView.findViewById(R.id.time);
        mDescView = (TextView) itemView.findViewById(R.id.desc);
        mContentView = (EllipsizingTextView) itemView.findViewById(R.id.content);
        mAgreeView = (TextView) itemView.findViewById(R.id.tv_agree);
        mCommentView = (TextView) itemView.findViewById(R.id.tv_comment);
        mAlbumView = (ItemAlbumView) itemView.findViewById(R.id.album);
    }

    /**
     * The position is stored on the head view so that one shared listener can tell which row was
     * tapped.
     */
    public void setAnswerData(Context context, QuestionItemEntity mData, int position, View.OnClickListener mOnClickListener) {
        // 加载头像
        QuestionItemEntity feed_account = mData.getFeed_account();
        // Avatar order: the feed account icon first, then the entry's avatar, then the bundled
        // default head drawable.
        if (feed_account != null && !TextUtils.isEmpty(feed_account.getIcon())) {
            mHeadView.setController(FrescoUtils.buildController(feed_account.getIcon()));
        } else if (!TextUtils.isEmpty(mData.getAvatar())) {
            mHeadView.setController(FrescoUtils.buildController(mData.getAvatar()));
        } else {
            mHeadView.setImageResource(R.drawable.lib_icon_default_user_head);
        }

        // The medal URL comes from the same source as the name, so the name and medal always
        // match.
        if (feed_account != null && feed_account.getName() != null) {
            mUsernameView.setUsername(feed_account.getName(), feed_account.getMedal_url());
        } else {
            mUsernameView.setUsername(mData.getUsername(), mData.getMedal_url());
        }

        String time = null;
        // A formatting exception is caught and leaves time null, which shows as blank text below.
        try {
            time = DateFormatUtils.formatTime(String.valueOf(mData.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(time)) {
            mTimeView.setText(time);
        } else {
            mTimeView.setText("");
        }

        if (TextUtils.isEmpty(mData.getMedal_desc())) {
            mDescView.setVisibility(View.GONE);
            mDescView.setText("");
        } else {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText(mData.getMedal_desc());
        }

        // The tag depends only on whether a feed account exists, not on its icon or name.
        if (mData.getFeed_account() != null) {
            mDqhTagView.setVisibility(View.VISIBLE);
        } else {
            mDqhTagView.setVisibility(View.GONE);
        }

        // The listener can read this tag back with getTag() to find the row's position.
        mHeadView.setTag(position);
        mHeadView.setOnClickListener(mOnClickListener);

        // For example, show_lines "6" caps the content at 6 lines, while a value that parses to 0
        // or less falls back to 4.
        int maxlines = NumberUtils.parseInt(mData.getShow_lines());
        if(maxlines > 0){
            mContentView.setMaxLines(maxlines);
        }else{
            mContentView.setMaxLines(DEFAULT_MAX_LINE);
        }
        if (!TextUtils.isEmpty(mData.getNote())) {
            String note = NumberUtils.formatNote(mData.getNote());
            mContentView.setText(note);
        } else {
            mContentView.setText("");
        }

        // The counts are turned into strings to fill the format argument of the string resource.
        mAgreeView.setText(context.getString(R.string.answer_agree, "" + mData.getUp_total()));
        mCommentView.setText(context.getString(R.string.answer_comment, "" + mData.getAns_reply_total()));
        // Attachments are passed on every bind, so the album view receives this row's list even
        // when the previous row had one.
        mAlbumView.addNormalAttachments(mData.getAttachments());
    }

}
