package com.ralvador.news.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that can also slide down by a set height, to uncover what lies above
 * it (the search bar of the news list).
 */
public class TranslateSwipeRefreshLayout extends SwipeRefreshLayout {
    private static final long DURATION = 250;

    public interface ExpandListener {
        /** The layout slid down (true) or back (false). */
        void onExpand(boolean expand);
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);
    }

    private ExpandListener mExpandListener;
    private int mTranslateY;
    private boolean mTranslateShow;

    public TranslateSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TranslateSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(ExpandListener listener) {
        mExpandListener = listener;
    }

    /** How far, in pixels, the layout slides down. */
    public void setLayoutTranslateY(int translateY) {
        mTranslateY = translateY;
    }

    public boolean isTranslateShow() {
        return mTranslateShow;
    }

    /** Slides down by the set height. */
    public void animationTranslate(boolean animate) {
        move(mTranslateY, animate, null);
    }

    /** Slides back to the top. */
    public void resetTranslate(boolean animate, AnimatorListener listener) {
        move(0, animate, listener);
    }

    private void move(int to, boolean animate, final AnimatorListener listener) {
        final boolean show = to > 0;
        mTranslateShow = show;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), to);
        animator.setDuration(animate ? DURATION : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mExpandListener != null) {
                    mExpandListener.onExpand(show);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }
}
