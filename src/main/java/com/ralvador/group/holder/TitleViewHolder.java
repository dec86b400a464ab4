/*
 * Binds a section header in one of two layouts. Style one is a follow header with an optional
 * icon, title, count and action, and any piece whose input is empty or zero is hidden. Style two
 * is a recommend header that shows a fixed string.
 */
package com.ralvador.group.holder;

import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.group.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Style values for setupView. Style one shows the follow layout and style two shows the
     * recommend layout.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;

    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mDescView;
    private TextView mActionView;
    private RelativeLayout mFollowLayout;
    private LinearLayout mRecommendLayout;
    private TextView mRecommendView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mImageView = (ImageView) itemView.findViewById(R.id.group_title_icon);
        mTitleView = (TextView) itemView.findViewById(R.id.group_title_text);
        mDescView = (TextView) itemView.findViewById(R.id.group_title_count);
        mActionView = (TextView) itemView.findViewById(R.id.group_title_action);
        mFollowLayout = (RelativeLayout) itemView.findViewById(R.id.follow_layout);
        mRecommendLayout = (LinearLayout) itemView.findViewById(R.id.recommend_layout);
        mRecommendView = (TextView) itemView.findViewById(R.id.recommend);
    }

    /**
     * Defaults to STYLE_ONE.
     */
    public void setupView(Context ctx, View.OnClickListener listener, String title, String desc, String action, @DrawableRes int bgRes) {
        setupView(ctx, listener, title, desc, action, bgRes, 1);
    }

    /**
     * For a style value other than STYLE_ONE or STYLE_TWO, nothing is changed, so the views keep
     * their previous state.
     */
    public void setupView(Context ctx, View.OnClickListener listener, String title, String desc, String action, @DrawableRes int bgRes, int style) {
        if (style == STYLE_ONE) {
            mFollowLayout.setVisibility(View.VISIBLE);
            mRecommendLayout.setVisibility(View.GONE);
            // A bgRes of 0 means no icon, so the icon view is hidden rather than left with an old
            // background.
            if (bgRes != 0) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setBackgroundResource(bgRes);
            } else {
                mImageView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(title)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
            if (TextUtils.isEmpty(desc)) {
                mDescView.setVisibility(View.GONE);
            } else {
                mDescView.setVisibility(View.VISIBLE);
                mDescView.setText(desc);
            }
            // The listener is attached only when there is action text. A hidden action keeps any
            // listener set earlier, but cannot be tapped because it is gone.
            if (TextUtils.isEmpty(action)) {
                mActionView.setVisibility(View.GONE);
            } else {
                mActionView.setVisibility(View.VISIBLE);
                mActionView.setOnClickListener(listener);
                mActionView.setText(action);
            }
        } else if (style == STYLE_TWO) {
            mFollowLayout.setVisibility(View.GONE);
            mRecommendLayout.setVisibility(View.VISIBLE);
            // Style two ignores title, desc, action, bgRes and the listener.
            mRecommendView.setText(ctx.getResources().getString(R.string.group_recommend));
        }
    }
}
