/*
 * Vertical floating bar with a cart button showing a badge count, a back-to-top button and a
 * mall-home button. Cart and back-top clicks go to a CartFloatListener; the home button opens the
 * main page at the mall itself. Hiding the back-top button slides the whole bar down by that
 * button's height plus 10 dp, and showing it slides the bar back. The flags mIsOut, mIsMoving and
 * isBackToTopShown track where the bar is and whether a slide is running, and showBackTopButton
 * reads them to skip repeated or overlapping requests.
 */
package com.ralvador.mall.ui.prompt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.mall.R;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.BadgeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CartFloatView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "CartFloatView";

    private Context mContext;
    private BadgeView mBadgeView;
    private FrameLayout mLlCart;
    private LinearLayout mLlBackTop;
    private LinearLayout mLlHome;
    private CartFloatListener mOnCartFloatViewClickListener;
    /**
     * Count shown on the badge; every change goes through setCartNum or decrementCartNum so the
     * badge stays in step.
     */
    private int mCartNum = 0;
    /**
     * True while the bar is slid down with the back-top button hidden.
     */
    private boolean mIsOut = false;
    /**
     * True from the start to the end of either slide animation.
     */
    private boolean mIsMoving = false;
    private boolean isBackToTopShown = false;
    private ObjectAnimator mAnimationOut;
    private ObjectAnimator mAnimationIn;

    public CartFloatView(Context context) {
        this(context, null);
    }

    public CartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View.inflate(mContext, R.layout.view_float_cart, this);
        mLlCart = (FrameLayout) findViewById(R.id.ll_cart);
        mLlBackTop = (LinearLayout) findViewById(R.id.ll_back_top);
        mLlHome = (LinearLayout) findViewById(R.id.ll_mall_home);
        mBadgeView = (BadgeView) findViewById(R.id.badge);
        // Runs after the badge view is found, so the badge shows the initial count of 0.
        setCartNum(mCartNum);

        mLlCart.setOnClickListener(this);
        mLlBackTop.setOnClickListener(this);

        ViewGroup.LayoutParams params = mLlBackTop.getLayoutParams();
        // The offset uses the back-top layout params read straight after inflating, so it is
        // correct only when that layout declares a fixed height.
        mAnimationOut = ObjectAnimator.ofFloat(this, "translationY", 0, params.height + DensityUtil.dip2px(mContext, 10f));
        mAnimationOut.setDuration(400);
        mAnimationOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsMoving = false;
                // The back-top button is hidden only after the slide ends, so it stays visible
                // while moving.
                mLlBackTop.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        mAnimationIn = ObjectAnimator.ofFloat(this, "translationY", params.height + DensityUtil.dip2px(mContext, 10f), 0);
        mAnimationIn.setDuration(400);
        mAnimationIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsMoving = true;
                // Made visible at the start so it can be seen sliding back in.
                mLlBackTop.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        findViewById(R.id.ll_mall_home).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Handled here rather than in onClick, so home clicks do not reach the listener.
                AppContextHolder.getInstance().getNavigator().openMainPageToMall(mContext);
                AnalyticsTracker.onEvent("mall_detail_back_to_home");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.ll_cart) {
            // With no listener set a cart click does nothing and no analytics event is sent.
            if (mOnCartFloatViewClickListener != null) {
                mOnCartFloatViewClickListener.onCartClick(mCartNum);
                AnalyticsTracker.onEvent("mall_detail_cart_clicked");
            }

        } else if (id == R.id.ll_back_top) {
            if (mOnCartFloatViewClickListener != null) {
                mOnCartFloatViewClickListener.onBackTopClick();
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public int getCartNum() {
        return mCartNum;
    }

    public void setCartNum(int cartNum) {
        mCartNum = cartNum;
        AppUtils.setBadgeNum(mBadgeView, mCartNum);
    }

    public void decrementCartNum(int cartNum) {
        mCartNum -= cartNum;
        AppUtils.setBadgeNum(mBadgeView, mCartNum);
    }

    public void incrementCartNum(int cartNum) {
        // Example: incrementCartNum(3) calls decrementCartNum(-3), which adds 3 to mCartNum.
        decrementCartNum(-cartNum);
    }

    public void setOnCartFloatViewClickListener(CartFloatListener onCartFloatViewClickListener) {
        mOnCartFloatViewClickListener = onCartFloatViewClickListener;
    }

    public void showBackTopButton(boolean isShow) {
        // A repeat of the current state, or any request made while a slide is running, is dropped
        // rather than queued.
        if (isBackToTopShown == isShow)
            return;
        if (mIsMoving)
            return;
        if (isShow && mIsOut) {
            // The opposite animation is cancelled first so the two never drive translationY
            // together.
            mAnimationOut.cancel();
            mAnimationIn.start();
            isBackToTopShown = true;
            mIsOut = false;
        } else if (!isShow && !mIsOut) {
            mAnimationIn.cancel();
            mAnimationOut.start();
            isBackToTopShown = false;
            mIsOut = true;
        } else {
            isBackToTopShown = false;
        }
    }

    public void showBackTopButtonNoAnimation(boolean isShow) {
        // Moves the bar with setY instead of translationY and leaves isBackToTopShown and
        // mIsMoving unchanged, changing only mIsOut.
        ViewGroup.LayoutParams params = mLlBackTop.getLayoutParams();
        if (isShow && mIsOut) {
            // Shifts up by the same height plus 10 dp that the slide animations use.
            setY(getY() - params.height - DensityUtil.dip2px(mContext, 10f));
            mLlBackTop.setVisibility(VISIBLE);
            mIsOut = false;
        } else if (!isShow && !mIsOut) {
            float y = getY();
            setY(y + params.height + DensityUtil.dip2px(mContext, 10f));
            mLlBackTop.setVisibility(INVISIBLE);
            mIsOut = true;
        }
    }

    public void setMallHomeEnable(boolean enable) {
        mLlHome.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setCartEnable(boolean enable) {
        mLlCart.setVisibility(enable ? VISIBLE : GONE);
    }

    public interface CartFloatListener {
        void onCartClick(int cartNum);

        void onBackTopClick();
    }

}
