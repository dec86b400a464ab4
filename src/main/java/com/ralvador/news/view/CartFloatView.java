/*
 * Floating vertical widget with a cart button that carries a count badge and a back-to-top button,
 * reporting taps to an optional listener. The count lives in mCartNum and is mirrored to the
 * badge. The back-to-top button is hidden by moving the whole view down by that button's height
 * plus 10dp, and shown by moving it back. This is done either through two 400 ms translationY
 * animators or instantly with setY. mIsOut records which position the view is in, and mIsMoving
 * blocks animated toggles while one is running.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvador.news.R;
import com.ralvador.news.util.AppUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class CartFloatView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "CartFloatView";

    private Context mContext;
    private LinearLayout mLlCart;
    private LinearLayout mLlBackTop;
    private BadgeView mBadgeView;
    private ObjectAnimator mAnimationOut;
    private ObjectAnimator mAnimationIn;

    private OnCartFloatViewClickListener mOnCartFloatViewClickListener;
    private int mCartNum = 0;
    /**
     * True while the view is shifted down and the back-to-top button is hidden.
     */
    private boolean mIsOut = false;
    /**
     * Set at the start of either animator and cleared at its end.
     */
    private boolean mIsMoving = false;

    public interface OnCartFloatViewClickListener {
        void onCartItemClick(int position);
        void onBackTopBottomClick();
    }

    public void setOnCartFloatViewClickListener(OnCartFloatViewClickListener onCartFloatViewClickListener) {
        mOnCartFloatViewClickListener = onCartFloatViewClickListener;
    }

    public CartFloatView(Context context) {
        this(context, null);
    }

    public CartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        View.inflate(mContext, R.layout.news_view_float_cart, this);
        mLlCart = (LinearLayout) findViewById(R.id.ll_cart);
        mLlBackTop = (LinearLayout) findViewById(R.id.ll_back_top);
        mBadgeView = new BadgeView(mContext, mLlCart);
        mBadgeView.setBadgePosition(2);
        mBadgeView.setBadgeMargin(0, 0);

        // The count starts at 0, so the badge begins hidden.
        setCartNum(mCartNum);
        mLlCart.setOnClickListener(this);
        mLlBackTop.setOnClickListener(this);

        ViewGroup.LayoutParams layoutParams = mLlBackTop.getLayoutParams();
        // The slide distance is the button's height plus 10dp. For example, a 120px height with
        // 10dp equal to 30px moves the view from 0 to 150px.
        mAnimationOut = ObjectAnimator.ofFloat(this, "translationY", 0, layoutParams.height + AppUtils.dip2px(mContext, 10));
        mAnimationOut.setDuration(400);
        mAnimationOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsMoving = false;
                // The button is made invisible only after the slide ends, so it stays visible
                // while moving out.
                mLlBackTop.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimationIn = ObjectAnimator.ofFloat(this, "translationY", layoutParams.height + AppUtils.dip2px(mContext, 10), 0);
        mAnimationIn.setDuration(400);
        mAnimationIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsMoving = true;
                // The button becomes visible at the start, so it can be seen sliding in.
                mLlBackTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_cart:
                if (mOnCartFloatViewClickListener != null) {
                    // Passes the current cart count as the listener's argument.
                    mOnCartFloatViewClickListener.onCartItemClick(mCartNum);
                }
                break;
            case R.id.ll_back_top:
                if (mOnCartFloatViewClickListener != null) {
                    mOnCartFloatViewClickListener.onBackTopBottomClick();
                }
                break;
        }
    }

    public void setCartNum(int number) {
        mCartNum = number;

        // For example, 0 or -3 hides the badge with empty text, 42 shows "42", and 150 shows
        // "99+".
        if (mCartNum <= 0) {
            mBadgeView.setText("");
            mBadgeView.hide();
        } else if (mCartNum <= 99) {
            mBadgeView.setText(mCartNum + "");
            mBadgeView.show();
        } else if (mCartNum > 99) {
            mBadgeView.setText("99" + "+");
            mBadgeView.show();
        }
    }

    public int getCartNum() {
        return mCartNum;
    }

    /**
     * Unlike setCartNum, this has no 99+ cap, so a count of 150 shows "150". The count can drop
     * below zero, which hides the badge.
     */
    public void decrementCartNum(int quantity) {
        mCartNum -= quantity;
        if (mCartNum <= 0) {
            mBadgeView.setText("");
            mBadgeView.hide();
        } else {
            mBadgeView.setText(mCartNum + "");
            mBadgeView.show();
        }
    }

    public void incrementCartNum(int quantity) {
        // Implemented as a decrement by the negated quantity, so it takes the same badge path.
        decrementCartNum(-quantity);
    }

    public void showBackTopButton(boolean isShow) {
        // A request that arrives during an animation is dropped, not queued.
        if (mIsMoving) {
            return;
        }
        // This only acts when the requested state differs from mIsOut, so repeated calls with the
        // same value do nothing. The opposite animator is cancelled before the new one starts.
        if (isShow && mIsOut) {
            mAnimationOut.cancel();
            mAnimationIn.start();
            mIsOut = false;
        } else if (!isShow && !mIsOut) {
            mAnimationIn.cancel();
            mAnimationOut.start();
            mIsOut = true;
        }
    }

    public void showBackTopButtonNoAnimation(boolean isShow) {
        ViewGroup.LayoutParams layoutParams = mLlBackTop.getLayoutParams();
        if (isShow && mIsOut) {
            // setY moves relative to the current Y by the same offset the animators use, so it
            // relies on mIsOut matching the real position.
            setY(getY() - layoutParams.height - AppUtils.dip2px(mContext, 10));
            mLlBackTop.setVisibility(View.VISIBLE);
            mIsOut = false;
        } else if (!isShow && !mIsOut) {
            setY(getY() + layoutParams.height + AppUtils.dip2px(mContext, 10));
            mLlBackTop.setVisibility(View.INVISIBLE);
            mIsOut = true;
        }
    }

}
