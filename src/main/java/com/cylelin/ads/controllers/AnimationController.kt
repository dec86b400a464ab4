/*
 * Builds one ObjectAnimator for a view from an AnimationType, choosing the property, the start and
 * end values and the duration for each type; the caller starts it. Slide types move translationX
 * between 0 and ±300 px, fade types run alpha between 0 and 1, and the shrink and grow types scale
 * only X, so the view narrows or widens without changing height.
 */
package com.cylelin.ads.controllers

import android.animation.ObjectAnimator
import android.view.View

object AnimationController {
    fun createAnimator(view: View,
                       animationType: AnimationType
    ): ObjectAnimator {
        // Declared without a value and assigned in every branch; the when covers every enum
        // constant, so adding a constant without a branch stops compilation.
        val animator: ObjectAnimator
        when (animationType) {
            AnimationType.SLIDE_FROM_LEFT_FADE_IN -> {
                // Starts 300 px left of the layout position and ends at it; only translationX
                // changes, and alpha is left as it is.
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,  /*px*/-300f, 0f)
                animator.duration = 500
            }

            AnimationType.SLIDE_FROM_LEFT_FADE_OUT -> {
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,  /*px*/0f, -300f)
                animator.duration = 500
            }

            AnimationType.SLIDE_FROM_RIGHT_FADE_IN -> {
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,  /*px*/300f, 0f)
                animator.duration = 500
            }

            AnimationType.SLIDE_FROM_RIGHT_FADE_OUT -> {
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,  /*px*/0f, 300f)
                animator.duration = 500
            }

            AnimationType.FADE_IN -> {
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                animator.duration = 500
            }

            AnimationType.FADE_OUT -> {
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
                animator.duration = 500
            }

            AnimationType.SHRINK_FROM_MIDDLE -> {
                animator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0f)
                animator.duration = 500
            }

            AnimationType.GROW_FROM_MIDDLE -> {
                animator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f)
                animator.duration = 500
            }

            // A zero duration makes alpha jump straight to 0 when started, while still going
            // through the animator.
            AnimationType.FADE_OUT_INSTANTLY -> {
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
                animator.duration = 0
            }
        }
        return animator
    }

    enum class AnimationType {
        SLIDE_FROM_LEFT_FADE_IN,
        SLIDE_FROM_LEFT_FADE_OUT,
        SLIDE_FROM_RIGHT_FADE_IN,
        SLIDE_FROM_RIGHT_FADE_OUT,
        FADE_IN,
        FADE_OUT,
        SHRINK_FROM_MIDDLE,
        GROW_FROM_MIDDLE,
        FADE_OUT_INSTANTLY;
    }
}
