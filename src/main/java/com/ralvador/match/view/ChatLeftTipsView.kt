/*
 * Shows a queue of system messages one at a time in a pill-shaped text view: the head of the list
 * slides in from the left, stays for 1.5 seconds, fades out, and is removed before the next head
 * is shown. addMessage feeds the queue and starts the cycle only when the list has just gone from
 * empty to one entry. The enter and exit animation listeners chain each step to the next, so
 * mMessageList index 0 is the message on screen or being animated.
 */
package com.ralvador.match.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.match.R
import com.ralvador.news.model.AVIMSystemMessage
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ChatUserNameBinder

class ChatLeftTipsView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : RelativeLayout(mContext, attrs) {

    /**
     * Pending messages in display order; entry 0 is the one currently shown, so inserts never go
     * before it.
     */
    private val mMessageList: MutableList<AVIMSystemMessage?> = ArrayList()

    private var mEnterTextView: TextView? = null

    /**
     * Posted on the text view after the slide-in ends, and removed on detach so no fade starts on
     * a detached view.
     */
    private val runnable = Runnable { startOutAnim() }
    private var screenWidth = 0

    @SuppressLint("ObjectAnimatorBinding")
    private fun startEnterAnim() {
        if (mMessageList.isEmpty()) {
            return
        }
        if (screenWidth == 0) {
            screenWidth = measuredWidth
        }
        val systemMessage: AVIMSystemMessage? = mMessageList[0]

        if (systemMessage != null && !TextUtils.isEmpty(systemMessage.pk_message)) {
            if (TextUtils.isEmpty(systemMessage.background_color)) {
                (mEnterTextView?.background?.mutate() as GradientDrawable?)?.setColor(Color.parseColor("#8C96A1"))
            } else {
                (mEnterTextView?.background?.mutate() as GradientDrawable?)?.setColor(ColorParser.parseColor(systemMessage.background_color))
            }
            ChatUserNameBinder.setContentText(mContext, mEnterTextView!!, systemMessage.pk_message ?: "")
            mEnterTextView?.alpha = 1f
            val textWidth = mEnterTextView?.paint?.measureText(mEnterTextView?.text.toString()) ?: 0f

            // The view starts off to the left by the text width plus 20dp of padding and slides to
            // 0 in 200 ms; for example, 100px of text at a density of 2 gives a start of -140px.
            val textDistance = textWidth + DensityUtils.dp2px(mContext, 20f)
            val objectAnimator = ObjectAnimator.ofFloat(mEnterTextView, "translationX", -textDistance, 0f)
            objectAnimator.duration = 200
            objectAnimator.interpolator = LinearInterpolator()
            objectAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mEnterTextView?.postDelayed(runnable, 1500)
                }
            })
            objectAnimator.start()
            visibility = VISIBLE

        } else {
            // A message without pk_message hides the view and is dropped so the next one can start.
            visibility = GONE
            mMessageList.removeAt(0)
            startEnterAnim()
        }

    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startOutAnim() {
        val objectAnimator = ObjectAnimator.ofFloat(mEnterTextView, "alpha", 1f, 0f)
        objectAnimator.duration = 300
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mMessageList.removeAt(0)
                if (mMessageList.isEmpty()) {
                    visibility = GONE
                } else {
                    visibility = VISIBLE
                    startEnterAnim()
                }
            }

        })
        objectAnimator.start()
    }

    fun addMessage(message: AVIMSystemMessage) {
        // Messages with a higher level jump ahead of lower ones, while ties keep arrival order.
        // With levels [3 showing, 1, 2], a new level 2 message is inserted at index 1 before the
        // 1, giving [3, 2, 1, 2]. Messages at level 1 or lower, and any message added to an empty
        // list, go to the end.
        if (message.level > 1 && mMessageList.size >= 1) {
            var match = false
            for (i in 1 until mMessageList.size) {
                val systemMessage = mMessageList[i]
                if (systemMessage != null && message.level > systemMessage.level) {
                    mMessageList.add(i, message)
                    match = true
                    break
                }
            }
            if (!match) {
                mMessageList.add(message)
            }
        } else {
            mMessageList.add(message)
        }
        // Only the first message starts the cycle; later ones are picked up by startOutAnim when
        // the current one finishes.
        if (mMessageList.size == 1) {
            startEnterAnim()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mEnterTextView?.removeCallbacks(runnable)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mEnterTextView = findViewById(R.id.enter_text)
        visibility = GONE
    }

}
