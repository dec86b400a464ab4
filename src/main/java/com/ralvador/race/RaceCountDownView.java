/*
 * Text view that runs an 8-second countdown before a quiz question. setNumber stores the question
 * number and listener, resets the view's transform and starts a timer. At about 7 seconds left the
 * timer slides the question label across the screen, then shows 5 down to 1 with a shrinking fade.
 * When time runs out it hides the view and tells the listener. Detaching from the window cancels
 * the timer.
 */
package com.ralvador.race;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.core.view.CountDownTimer;
import com.ralvador.news.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 竞猜倒计时view
 */
public class RaceCountDownView extends AppCompatTextView {

    private OnTimerCountListener mListener;

    /**
     * 屏幕宽度
     */
    private int with;

    public interface OnTimerCountListener {
        void onTimerDown();
    }

    public RaceCountDownView(Context context) {
        super(context);
    }

    public RaceCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RaceCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mNumber;

    /**
     * 设置数字
     *
     * @param num
     * @param listener
     */
    public void setNumber(int num, OnTimerCountListener listener) {
        mListener = listener;
        mNumber = num;
        initTimer();
    }

    private CountDownTimer timer;

    /**
     * Scale, translation and alpha are reset because the previous run's animations end with scale
     * and alpha at 0 and the label off-screen.
     */
    private void initTimer() {
        setScaleX(1);
        setScaleY(1);
        setTranslationX(0f);
        setAlpha(1f);
        setText("第 " + mNumber + " 题");



        timer = new CountDownTimer(8000, 1000) {

            @Override
            public void onTick(long millisUntilFinished, int progress) {
                // Rounding absorbs tick jitter: 6980 ms left maps to 7 and triggers the slide,
                // where truncation would give 6.
                int second = (int) Math.round(millisUntilFinished / 1000.0);
                if (second <= 5) {
                    if (second == 5) {
                        // Clears any offset left by the slide so the digits show at the view's own
                        // position.
                        setTranslationX(0);
                    }
                    setText("" + second);
                    scaleView();
                } else if (second == 7) {
                    translateView();
                }
            }

            @Override
            public void onFinish() {
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onTimerDown();
                }
            }
        };

        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Slides in from the right edge over 500 ms, holds for 900 ms (an alpha animation from 1 to 1
     * only fills time), then slides out left over 500 ms. That is 1900 ms in all, ending shortly
     * before the tick at 5 seconds.
     */
    private void translateView() {
        with = ScreenUtils.getScreenWidth(getContext());
        ObjectAnimator transIn = ObjectAnimator.ofFloat(this, "translationX", with, 0f);
        transIn.setDuration(500);
        ObjectAnimator keepInScreen = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
        keepInScreen.setDuration(900);
        ObjectAnimator transOut = ObjectAnimator.ofFloat(this, "translationX", 0f, -with);
        transOut.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(transIn, keepInScreen, transOut);
        animatorSet.start();
        setVisibility(View.VISIBLE);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    private void scaleView() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each digit starts at four times its size and shrinks to nothing while fading over 800
        // ms, within its one-second tick.
        final ObjectAnimator oa = ObjectAnimator.ofFloat(this, "scaleX", 4f, 0f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "scaleY", 4f, 0f);
        final ObjectAnimator oa3 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animatorSet.setDuration(800);
        animatorSet.playTogether(new ArrayList<Animator>() {
            {
                add(oa);
                add(oa2);
                add(oa3);
            }
        });
        animatorSet.start();
    }
}
