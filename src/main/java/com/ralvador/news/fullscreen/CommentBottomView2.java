/*
 * Shows the comment and like bar under a full-screen video: onFinishInflate looks up the child
 * views once, setData fills the comment count, like icon and like count from a NewsVideoEntity,
 * and setAllListener wires the four click targets. setAgree and setCommentCount then change the
 * like state and comment number in place, without touching the stored entity. Every public method
 * dereferences the view fields, so the view must finish inflating before any of them is called.
 */
package com.ralvador.news.fullscreen;

import android.content.Context;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.alvoro.core.Lang;
import com.renvato.core.R;

/**
 * @title 视频评论的入口组IO
 */

public class CommentBottomView2 extends RelativeLayout {

    private LinearLayout mCommentNumView;//评论布局
    private TextView mEditView; //写评论 的编辑view
    private ImageView mShareIcon; //分享图标
    private ImageView mAgreeIcon;//点赞图标
    private LinearLayout mAgreeLayout;//点赞布局
    private TextView mImgAgreeText; //点赞数字；
    private int mType;
    private NewsVideoEntity mVideoEntity;//新闻实例
    /**
     * Shows the comment count; setCommentCount also reads its current text back as the number to
     * increment.
     */
    private TextView mNumText;
    private FrameLayout mNumLayout; //评论个数的布局

    public CommentBottomView2(Context context) {
        super(context);
    }

    public CommentBottomView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBottomView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public CommentBottomView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static final int TYPE_VIDEO = 1;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once after the layout is inflated; until then every view field is null
        // and the public methods would throw NullPointerException.
        mCommentNumView = (LinearLayout) findViewById(R.id.layout_bottom_comment);
        mShareIcon = (ImageView) findViewById(R.id.icon_share);
        mAgreeIcon = (ImageView) findViewById(R.id.agree_icon);
        mAgreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        mImgAgreeText = (TextView) findViewById(R.id.agree_img_text);
        mNumLayout = (FrameLayout) findViewById(R.id.num_layout);
        mNumText = (TextView) findViewById(R.id.tv_bottom_comment);
        mImgNumText = (TextView) findViewById(R.id.comment_img_text);
        mEditView = (TextView) findViewById(R.id.news_detail_edit_comment);
    }

    public void setData(NewsVideoEntity newsVideoEntity) {
        // The entity is stored before the null check, so a null clears the reference but leaves
        // whatever the views last showed.
        this.mVideoEntity = newsVideoEntity;
        if (mVideoEntity == null) {
            return;
        }
        // This text is replaced at the show-comments branch below; when comments are hidden it
        // stays, but its layout is GONE.
        mNumText.setText(String.valueOf(mVideoEntity.getComments_total()));
        mAgreeIcon.setImageResource(mVideoEntity.isIs_up() ? R.drawable.icon_video_bottom_good_pressed : R.drawable.icon_video_bottom_good);
        //点赞
        if (mVideoEntity.getUp_total() == 0) {
            // A zero count shows the praise label instead of "0", the same rule setAgree applies.
            mImgAgreeText.setText(getContext().getString(R.string.video_full_screen_praise));
        } else {
            mImgAgreeText.setText(String.valueOf(mVideoEntity.getUp_total()));
        }
        //评论个数
        if (mVideoEntity.isShow_comments()) {//显示评论
            // An empty total is shown as "0" rather than a blank count.
            mNumText.setText(TextUtils.isEmpty(mVideoEntity.getComments_total()) ? "0" : mVideoEntity.getComments_total());
            mNumLayout.setVisibility(VISIBLE);
            mEditView.setText(getContext().getString(R.string.video_full_screen));
            mEditView.setEnabled(true);
        } else {
            //不显示评论
            mEditView.setText(getContext().getString(R.string.hint_create_comment_show));
            // A disabled view does not deliver clicks, so the edit listener set in setAllListener
            // does not fire while comments are hidden.
            mEditView.setEnabled(false);
            mNumLayout.setVisibility(GONE);
        }

    }

    public void setAllListener(OnClickListener shareLis, OnClickListener editLis, OnClickListener numLis, OnClickListener agreeLis) {
        mShareIcon.setOnClickListener(shareLis);
        // The agree listener goes on the whole like layout, not only the icon, so the count text
        // is tappable too.
        mAgreeLayout.setOnClickListener(agreeLis);
        mEditView.setOnClickListener(editLis);
        mNumLayout.setOnClickListener(numLis);
    }

    private TextView mImgNumText;

    /**
     * Works only from its arguments, for example after a like request, so mVideoEntity keeps its
     * old is_up and up_total; up_total 12 shows "12", 0 shows the praise label.
     */
    public void setAgree(boolean isAgree, long up_total) {
        //设置点赞
        mAgreeIcon.setImageResource(isAgree ? R.drawable.icon_video_bottom_good_pressed : R.drawable.icon_video_bottom_good);
        if (up_total == 0) {
            mImgAgreeText.setText(getContext().getString(R.string.video_full_screen_praise));
        } else {
            mImgAgreeText.setText(String.valueOf(up_total));
        }
    }

    public void setCommentCount() {
        // The count comes from the displayed text, not the entity: "5" becomes 6 and is written
        // back as "6".
        long tempCommentTotal = Lang.parseLong(mNumText.getText().toString()) + 1;
        mNumText.setText(String.valueOf(tempCommentTotal));
    }
}
