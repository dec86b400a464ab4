/*
 * Adds a slide-out exit animation and horizontal fling handling on top of the presenter base. In
 * onCreate a FlingLeftHelper is built only when isFlingEnable returns true, using the left and
 * right flags from the overridable hooks. Every touch passes through dispatchTouchEvent, which
 * first offers it to that helper unless swipe-back interception or the slide-out flag blocks it. A
 * left fling finishes the page unless onLeftTrigger returns true, and a right fling only calls
 * onRightTrigger.
 */
package com.ralvador.mvpframework.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.ralvador.core.FlingLeftHelper;
import com.ralvador.mvpframework.presenter.MvpPresenter;
import com.ralvador.mvpframework.view.MvpView;
import com.alvoro.core.R;

/**
 * 动画和滑动的基类
 */
public abstract class BaseAnimActivity<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpActivity<V, P> {
    //===========================================动画和滑动相关===========================================
    boolean mWithAnim = true;
    /**
     * While this is true, dispatchTouchEvent bypasses the fling helper. BaseDqdActivity sets it
     * for the length of a swipe-back gesture so the two gestures do not both act on one touch.
     */
    protected boolean mInterceptBySwipeBack = false; //是否被侧滑返回拦截
    protected boolean mSlideOutEnable = true;
    private FlingLeftHelper mFlingLeftHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks are read only once, here. If isFlingEnable returns false the helper stays
        // null, which makes setLeftEnable, setRightEnable and the fling path in dispatchTouchEvent
        // do nothing.
        if (isFlingEnable()) {
            mFlingLeftHelper = new FlingLeftHelper(this, isFlingLeftEnable(), isFlingRightEnable());
            mFlingLeftHelper.setListener(mFlingLeftListener);
        }
    }

    protected void setWithAnim(boolean with) {
        this.mWithAnim = with;
    }

    public void finish() {
        if (mWithAnim) {
            // When mWithAnim is true the exit transition plays slide_right_out, and 0 means no
            // enter animation for the page revealed underneath.
            overridePendingTransition(0, R.anim.slide_right_out);
        }
        super.finish();
    }

    private FlingLeftHelper.FlingListener mFlingLeftListener = new FlingLeftHelper.FlingListener() {
        @Override
        public void onLeftTrigger() {
            // A return of true from the subclass's onLeftTrigger keeps the page open; false, the
            // default, finishes it through finish(), which also plays the slide-out animation.
            if(!BaseAnimActivity.this.onLeftTrigger()) {
                finish();
            }
        }

        @Override
        public void onRightTrigger() {
            // The boolean that onRightTrigger returns is ignored here.
            BaseAnimActivity.this.onRightTrigger();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The cheap flag checks run before the helper. When the helper's onTouchEvent returns
            // true the event counts as consumed, so child views never receive it.
            if (!mInterceptBySwipeBack && mSlideOutEnable && mFlingLeftHelper != null && mFlingLeftHelper.onTouchEvent(ev)) {
                return true;
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line is reached only when dispatch threw. The stack trace is printed and the event
        // is still reported as consumed.
        return true;

    }

    protected void setSlideOutEnable(boolean enabled) {
        mSlideOutEnable = enabled;
    }

    public boolean isInterceptBySwipeBack() {
        return mInterceptBySwipeBack;
    }

    public void setInterceptBySwipBack(boolean interceptBySwipeBack) {
        this.mInterceptBySwipeBack = interceptBySwipeBack;
    }

    /**
     * 方法: onRightTrigger
     * 描述: 触发右滑事件，默认没有该事件
     */
    public boolean onRightTrigger() {
        return false;
    }

    /**
     * 方法: onLeftTrigger
     * 描述: 触发左滑事件，默认没有该事件，返回true表示不关闭页面，否则关闭页面
     */
    public boolean onLeftTrigger() {
        return false;
    }

    /**
     * 方法: isFlingLeftEnable
     * 描述: 是否开启左滑，默认开启左滑。
     *
     * @return 如果返回true表示开启滑动，否则关闭滑动
     */
    public boolean isFlingLeftEnable() {
        return true;
    }

    /**
     * 方法: isFlingRightEnable
     * 描述: 是否开启右滑，默认关闭右滑
     *
     * @return 如果返回true表示开启滑动，否则关闭滑动
     */
    public boolean isFlingRightEnable() {
        return false;
    }

    /**
     * 方法: isFlingEnable
     * 描述: 是否开启滑动，默认开启滑动
     *
     * @return 如果返回true表示开启滑动，否则关闭滑动
     */
    public boolean isFlingEnable() {
        return true;
    }

    /**
     * This takes effect only once onCreate has created the helper. Before that, or when fling is
     * disabled, the call does nothing.
     */
    public void setRightEnable(boolean enable) {
        if (mFlingLeftHelper != null) {
            mFlingLeftHelper.setRightEnabled(enable);
        }
    }

    public void setLeftEnable(boolean enable) {
        if (mFlingLeftHelper != null) {
            mFlingLeftHelper.setLeftEnabled(enable);
        }
    }
}
