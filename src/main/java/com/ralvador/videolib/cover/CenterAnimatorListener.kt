/*
 * Drives the centre play/pause icon's visibility around its fade: when showing, the icon turns
 * VISIBLE as the fade starts, and when hiding, it turns GONE only once the fade ends.
 */
package com.ralvador.videolib.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CenterAnimatorListener(private val state: Boolean, private val cover: LiveStreamControllerCover) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!state) {
            cover.mStateIcon?.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (state) {
            cover.mStateIcon?.visibility = View.VISIBLE
        }
    }
}
