/*
 * Shows one row of a live match chat and switches between two looks. A message whose msg_type is
 * "leisu" or "leisu_wide" shows an event icon and hides the name, avatar and time. Any other
 * message shows the name, the avatar and its timestamp as HH:mm. A second pass on cmp_type "bkb"
 * then overrides part of that result, and it sets the content text width and padding in every
 * case. The base class gets its name, avatar and content view ids from here, plus receiver colours
 * picked by medal. setupView uses the icon and score views found in initView, and while they are
 * null their updates are skipped.
 */
package com.ralvador.news.view.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.DateFormatUtil
import com.renvato.core.R
import java.text.ParseException

class LiveChatTextView : AbsChatTextView {
    /**
     * Event icon; it is visible only for leisu-type messages and its drawable is picked by
     * setLiveIconImage.
     */
    private var mLiveIcon: ImageView? = null
    /**
     * Score text; it is shown only for "bkb" messages with a non-empty score and hidden in every
     * other case.
     */
    private var messageScoreTv: TextView? = null

    /**
     * 设置直播相关的图片
     */
    private fun setLiveIconImage(model: MessageModel?) {
        // Maps event_type codes to drawables, and several codes share the general and whistle
        // drawables. A null model, a null code or any code not listed falls through to
        // live_chat_details_ic.
        val integer = model?.event_type
        when (integer) {
            1 -> mLiveIcon?.setImageResource(R.drawable.live_chat_goal_ic)
            21, 25, 24, 23, 22, 7, 6, 5 -> mLiveIcon?.setImageResource(R.drawable.live_chat_general)
            11, 10, 12, 27, 26 -> mLiveIcon?.setImageResource(R.drawable.live_chat_whistle_ic)
            17 -> mLiveIcon?.setImageResource(R.drawable.live_chat_oolong)
            3 -> mLiveIcon?.setImageResource(R.drawable.live_chat_yello_wcard_ic)
            4 -> mLiveIcon?.setImageResource(R.drawable.live_chat_red_card_ic)
            16 -> mLiveIcon?.setImageResource(R.drawable.live_chat_penalty_no)
            2 -> mLiveIcon?.setImageResource(R.drawable.live_chat_corner_ic)
            8 -> mLiveIcon?.setImageResource(R.drawable.live_chat_penalty_ic)
            19 -> mLiveIcon?.setImageResource(R.drawable.live_chat_injured)
            9 -> mLiveIcon?.setImageResource(R.drawable.live_chat_substitution_ic)
            else -> mLiveIcon?.setImageResource(R.drawable.live_chat_details_ic)
        }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Text colour and bubble background both come from the model's medal through the receiver
     * helpers.
     */
    override fun getContentTextViewColor(model: MessageModel): Int {
        return getReceiverContentTextViewColor(model.medal)
    }

    override fun getContentTextViewResId(): Int {
        return R.id.live_message_content
    }

    override fun getContentViewBackground(model: MessageModel): Int {
        return getReceiverContentViewBackground(model.medal)
    }

    override fun getHeadImageViewResId(): Int {
        return R.id.live_head
    }

    override fun getUserNameTextViewResId(): Int {
        return R.id.live_name
    }

    /**
     * super.initView runs first, then the icon and score views are looked up in the inflated
     * layout.
     */
    override fun initView() {
        super.initView()
        mLiveIcon = findViewById(R.id.live_icon)
        messageScoreTv = findViewById(R.id.live_message_score)
    }

    override fun setupView(model: MessageModel?) {
        super.setupView(model)
        // The time view is looked up again on every bind rather than kept in a field.
        val timeTV = findViewById<TextView>(R.id.live_message_time)
        if (!TextUtils.isEmpty(model?.msg_type)
                && (TextUtils.equals("leisu", model?.msg_type)
                        || TextUtils.equals("leisu_wide", model?.msg_type))
        ) {
            mUserNameTextView?.visibility = View.GONE
            mHeadImageView?.visibility = View.GONE
            timeTV.visibility = View.GONE
            mLiveIcon?.visibility = View.VISIBLE
            setLiveIconImage(model)
        } else {
            timeTV.visibility = View.VISIBLE
            // timeSS stays null when the model is null or the timestamp fails to parse, and
            // assigning null clears the time text.
            var timeSS: String? = null
            model?.run {
                try {
                    val timestamp = model.timestamp
                    timeSS = DateFormatUtil.format(timestamp, "HH:mm")
                } catch (e: ParseException) {
                    timeSS = null
                }
            }
            timeTV.text = timeSS
            mUserNameTextView?.visibility = View.VISIBLE
            mHeadImageView?.visibility = View.VISIBLE
            mLiveIcon?.visibility = View.GONE
        }
        // This check runs after the branch above, so for "bkb" it hides the name again even on a
        // normal message. It also replaces the HH:mm time with match_time when that is non-empty.
        // TextUtils.equals is false for a null cmp_type, so model is non-null inside this branch.
        if (TextUtils.equals("bkb", model?.cmp_type)) {
            mUserNameTextView?.visibility = View.GONE
            model!!.run {
                if (!TextUtils.isEmpty(match_time)) {
                    timeTV.text = match_time
                }
            }
            if (messageScoreTv != null) {
                model.let {
                    if (!TextUtils.isEmpty(it.score)) {
                        messageScoreTv?.text = model.score
                        messageScoreTv?.visibility = View.VISIBLE
                    } else {
                        messageScoreTv?.visibility = View.GONE
                    }
                }
            }
            // The cast needs the content view's layout params to be RelativeLayout params. "bkb"
            // rows stretch the text to MATCH_PARENT, and other rows use WRAP_CONTENT.
            val params = mContentTextView?.layoutParams as RelativeLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            mContentTextView?.layoutParams = params
            // Padding is given in dp and scaled by density: left 15, right 10, and 7 at top and
            // bottom. At density 2.0 that gives 30, 14, 20 and 14 px.
            val nScale = context.resources.displayMetrics.density
            mContentTextView?.let {
                val top = (7 * nScale).toInt()
                it.setPadding((15 * nScale).toInt(), top, (10 * nScale).toInt(), top)
            }
        } else {
            // Non-"bkb" rows always hide the score, so a recycled row does not keep an old score.
            messageScoreTv?.visibility = View.GONE
            val params = mContentTextView?.layoutParams as RelativeLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mContentTextView?.layoutParams = params
            val nScale = context.resources.displayMetrics.density
            mContentTextView?.let {
                val top = (7 * nScale).toInt()
                it.setPadding((15 * nScale).toInt(), top, (10 * nScale).toInt(), top)
            }
        }
    }
}
