package com.ralvador.mall.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations of the mall screens.
 */
public class AnimUtils {

    /**
     * Fades the view out over duration ms; when done it is gone and the listener (if any) hears
     * the end.
     */
    public static Animator createFade(View view, long duration, Animator.AnimatorListener listener) {
        return createFade(view, 0, duration, listener);
    }

    /**
     * Fades the view out over duration ms after a delay of startDelay ms.
     */
    public static Animator createFade(final View view, long startDelay, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Starts the animations together.
     */
    public static AnimatorSet playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
        return set;
    }
}
