/*
 * Plays a queue of system messages one at a time as a banner that slides across this view from
 * right to left. addMessage appends to a shared list and starts playback only when the list goes
 * from empty to one item. startMarquee binds the head message's text, color, icons and click
 * action, then posts the banner's laid-out width to startAnim. When an animation ends, the head is
 * removed and the next message plays, or the banner hides once the list is empty.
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
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import analytics.EventReporter

import com.danikula.videocache.ext.ColorParser
import com.ralvador.match.R
import com.ralvador.news.dialog.ChatLiveLotteryDialog
import com.ralvador.news.model.AVIMSystemMessage
import com.ralvador.news.model.MatchChatLiveModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ChatUserNameBinder
import com.ralvador.news.view.UnifyImageView

import router.SchemeRouter

class ChatMarqueeView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : FrameLayout(mContext, attrs) {
    private val parentView: View
    private var mMarqueeTextView: TextView? = null
    private var mMarqueeLayout: LinearLayout? = null
    /**
     * Pending messages in arrival order; index 0 is the one on screen and is removed only when its
     * animation ends or its text is empty.
     */
    private val mMessageList: MutableList<AVIMSystemMessage> = mutableListOf()
    /**
     * Filled from measuredWidth on the first startMarquee call and kept after that; it stays 0 if
     * the view had not been measured yet.
     */
    private var screenWidth: Int = 0
    private var mMarqueeIcon: UnifyImageView? = null
    private var mLevelIcon: UnifyImageView? = null
    private var root_layout: RelativeLayout? = null

    private var chatRoomId: String? =null

    private fun initView() {
        mMarqueeTextView = parentView.findViewById(R.id.marquee_text)
        mMarqueeLayout = parentView.findViewById(R.id.marquee_layout)
        mMarqueeIcon = parentView.findViewById(R.id.marquee_icon)
        mLevelIcon = parentView.findViewById(R.id.level_icon)
        root_layout = parentView.findViewById(R.id.root_layout)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startAnim(w: Int) {
        // Fall back to the screen width when the layout has no width yet
        val viewWidth = if (w == 0) screenWidth else w
        // Duration in milliseconds is 4 ms per pixel of twice the banner width plus the screen
        // width, e.g. viewWidth 400 and screenWidth 1080 give (800 + 1080) / 0.25 = 7520 ms.
        val date = (viewWidth * 2.0 + screenWidth) / 0.25
        // Starts just past the right edge and ends once the banner's full width has left the left
        // edge.
        val animator = ObjectAnimator.ofFloat(mMarqueeLayout, "translationX", screenWidth.toFloat(), -viewWidth.toFloat())
        animator.duration = date.toLong()
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Because addMessage starts playback only for the first item, this end callback is
                // what advances through the rest of the queue.
                mMessageList.removeAt(0)
                if (mMessageList.isEmpty()) {
                    mMarqueeLayout?.visibility = View.GONE

                } else {
                    startMarquee()
                }
            }
        })
        animator.start()
        mMarqueeLayout?.visibility = View.VISIBLE
    }

    private fun startMarquee() {
        if (mMessageList.isEmpty()) return
        val message = mMessageList[0]
        if (screenWidth == 0) {
            screenWidth = measuredWidth
        }

        // A message with no text is dropped and the next one tried recursively; the empty check at
        // the top ends the recursion.
        if (TextUtils.isEmpty(message.pk_message)) {
            mMessageList.removeAt(0)
            mMarqueeLayout?.visibility = View.GONE
            startMarquee()
            return
        } else {

            root_layout?.apply {
                var layoutParams = this.layoutParams
                if (layoutParams!=null){

                    // For a 1080 px screen the root becomes 1620 px wide; assigning layoutParams
                    // back requests a new layout.
                    layoutParams.width = (screenWidth * 1.5).toInt()
                }
                this.layoutParams = layoutParams

            }

        }

        // The banner background must be a GradientDrawable, or the cast throws; mutate() keeps the
        // color change from reaching other views that share the drawable's state.
        if (TextUtils.isEmpty(message.background_color)){
            val mutate = (mMarqueeLayout?.background?.mutate()) as GradientDrawable?
            mutate?.setColor(Color.parseColor("#E26A6A"))
        } else {
            val mutate = (mMarqueeLayout?.background?.mutate()) as GradientDrawable?
            mutate?.setColor(ColorParser.parseColor(message.background_color))
        }


        // Clears the previous message's action so a message without a scheme is not clickable.
        mMarqueeLayout?.setOnClickListener(null)
        if (!TextUtils.isEmpty(message.scheme)) {
            mMarqueeLayout?.apply {

                this.setOnClickListener {
                    val matchChatLiveModel = MatchChatLiveModel()
                    matchChatLiveModel.scheme = message.scheme

                    EventReporter.instance.trackEvent("show_click_rate","click","chatRoom",chatRoomId,"","marquee_message",0.0f,null)

                    // Links starting with http open in a dialog, which needs the context to be a
                    // FragmentActivity; other schemes start an activity only if the router returns
                    // an intent.
                    if (!TextUtils.isEmpty(matchChatLiveModel.scheme) && matchChatLiveModel.scheme!!.startsWith("http")){
                        val dialog = ChatLiveLotteryDialog()
                       dialog.setupView(matchChatLiveModel.scheme, false, 0)
                        (this@ChatMarqueeView.context as FragmentActivity).apply {
                            dialog.show(this.supportFragmentManager,"dialog")
                        }
                    } else {
                        SchemeRouter.router.resolve(this@ChatMarqueeView.context,matchChatLiveModel.scheme)?.apply {
                            this@ChatMarqueeView.context.startActivity(this)
                        }
                    }

                }

            }

        }

        ChatUserNameBinder.setContentText(mContext,mMarqueeTextView!!, message.pk_message?:"")

        if (!TextUtils.isEmpty(message.avatar)) {
            mMarqueeIcon?.setImageURI(AppUtils.parseUri(message.avatar))
        }
        mLevelIcon?.setImageURI(AppUtils.parseUri(message.medal_url))
        // Posting waits for layout, so the width reflects the newly bound content; a width of 0
        // makes startAnim fall back to the screen width.
        mMarqueeLayout?.post {
            val width = mMarqueeLayout!!.width
            startAnim(width)
        }
    }

    /**
     * roomId is replaced on every call, so click events report the room of the latest added
     * message.
     */
    fun addMessage(message: AVIMSystemMessage,roomId: String?) {
        mMessageList.add(message)
        chatRoomId = roomId
        if (mMessageList.size == 1) {
            startMarquee()
        }
    }

    init {
        parentView = inflate(mContext, R.layout.chat_marquee_layout, this)
        initView()
    }
}
