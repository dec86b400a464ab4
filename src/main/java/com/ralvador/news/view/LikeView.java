package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * A like button: the like icon with the like count beside it. Each click goes through
 * {@link #onLike}, which counts the clicks so that callers report only the first one.
 */
public class LikeView extends LinearLayout {

    private final UnifyImageView mImageView;
    private final TextView mTxNumber;
    private int mClickNum;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new UnifyImageView(context);
        addView(mImageView, new LayoutParams(size, size));
        mTxNumber = new TextView(context);
        mTxNumber.setTextSize(12);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 5;
        addView(mTxNumber, lp);
    }

    public UnifyImageView getImageView() {
        return mImageView;
    }

    public TextView getTxNumber() {
        return mTxNumber;
    }

    /**
     * How many times the view was liked since it was bound.
     */
    public int getClickNum() {
        return mClickNum;
    }

    public void setImageUri(String uri) {
        mImageView.setImageURI(uri);
    }

    /**
     * Shows the liked or the normal icon.
     */
    public void setLikeIv(int likedRes, int normalRes, boolean liked) {
        mImageView.setActualImageResource(liked ? likedRes : normalRes);
        mImageView.setSelected(liked);
    }

    public void setLikeIv(DraweeController controller) {
        mImageView.setController(controller);
    }

    /**
     * Binds the count (empty for none) and whether it is already liked; a new binding starts the
     * click count again.
     */
    public void setLikeTv(boolean liked, String num) {
        mClickNum = 0;
        mTxNumber.setText(num);
        mTxNumber.setSelected(liked);
        mImageView.setSelected(liked);
    }

    /**
     * A click on the like: on the first click of an item not yet liked the count shows num; the
     * icon bounces when animate is set.
     */
    public void onLike(boolean liked, String num, boolean animate) {
        if (mClickNum == 0 && !liked && !TextUtils.isEmpty(num)) {
            mTxNumber.setText(num);
        }
        mClickNum++;
        mTxNumber.setSelected(true);
        mImageView.setSelected(true);
        if (animate) {
            ScaleAnimation bounce = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            bounce.setDuration(150);
            bounce.setRepeatCount(1);
            bounce.setRepeatMode(Animation.REVERSE);
            mImageView.startAnimation(bounce);
        }
    }
}
