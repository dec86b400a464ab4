/*
 * Spins its image with one endless linear rotation, one turn per second about its centre.
 * updateSpinning starts the shared animation while the view is attached and visible, and clears it
 * otherwise. The attach and visibility callbacks call it, and detaching always clears the
 * animation.
 */
package com.alvoro.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * A loading indicator: its image turns round and round while the view is shown on screen.
 */
public class ProgressImageView extends AppCompatImageView {

    private final RotateAnimation mRotate;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setDuration(1000);
        mRotate.setRepeatCount(Animation.INFINITE);
        mRotate.setInterpolator(new LinearInterpolator());
    }

    private void updateSpinning() {
        if (isAttachedToWindow() && getVisibility() == View.VISIBLE) {
            // Starting only when another animation is set keeps a running spin from jumping back
            // to 0 degrees.
            if (getAnimation() != mRotate) {
                startAnimation(mRotate);
            }
        } else if (getAnimation() == mRotate) {
            clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpinning();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // If the superclass constructor triggers this callback, mRotate is still null then, so
        // spinning waits until construction has finished.
        if (mRotate != null) {
            updateSpinning();
        }
    }
}
