/*
 * Shows one gift notification inside a RelativeLayout. After inflation it looks up its child
 * views. setUpData stores the message, the team names and the anchor flag, then fills the views
 * from them. addNum later raises the displayed hit counter with a short pop animation, and
 * clearData blanks everything and resets that counter.
 */
package com.ralvador.match.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvador.news.model.AVIMGiftMessage
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.StrokeTextView
import com.ralvador.news.view.UnifyImageView
import com.renvato.core.R

class GiftAnimRightView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : RelativeLayout(mContext, attrs) {

    private var mGiftIcon: UnifyImageView? = null
    private var mUsername: TextView? = null
    private var mDesc: TextView? = null
    private var mCount: StrokeTextView? = null
    private var giftCount: StrokeTextView? = null
    private var bgLayout: LinearLayout? = null

    private var mTrumpetIcon: ImageView? = null
    private var mMessage: AVIMGiftMessage? = null

    /**
     * Highest count shown through addNum. It starts at 1, only clearData resets it, and setUpData
     * leaves it as it is.
     */
    private var mIntNum = 1

    private var teamA: String? = null
    private var teamB: String? = null

    private var mFromAnchor: Boolean = false

    /**
     * Runs from onFinishInflate, so the layout must supply these ids; any id it lacks leaves its
     * field null, and the null-safe calls then skip that view.
     */
    private fun initView() {
        mUsername = findViewById(R.id.username)
        mDesc = findViewById(R.id.desc)
        mGiftIcon = findViewById(R.id.gift_icon)
        mCount = findViewById(R.id.count)
        mTrumpetIcon = findViewById(R.id.trumpet)
        bgLayout = findViewById(R.id.layout)
        giftCount = findViewById(R.id.gift_count)
    }

    // Briefly pops the hit counter up and back to its normal size
    private fun scaleView() {
        val set = AnimatorSet()
        // Both axes scale together from half size up to 1.8 times and back to normal, all within
        // 200 ms.
        val animator = ObjectAnimator.ofFloat(mCount, "scaleX", *floatArrayOf(0.5f, 1.8f, 1f))
        val animator1 = ObjectAnimator.ofFloat(mCount, "scaleY", *floatArrayOf(0.5f, 1.8f, 1f))
        set.duration = 200
        set.playTogether(object : ArrayList<Animator>() {
            init {
                add(animator)
                add(animator1)
            }
        })
        set.start()
    }

    private fun setUpViews() {
        if (mGiftIcon != null) {
            mGiftIcon!!.setImageURI(AppUtils.getImageUri(mMessage?.gift_icon))
        }

        // A send_type of "redCoin" gets one background; any other value, including null, gets the
        // other.
        if ("redCoin" == mMessage?.send_type) {
            bgLayout?.setBackgroundResource(R.drawable.chat_send_gift_bg3)
        } else {
            bgLayout?.setBackgroundResource(R.drawable.chat_send_gift_bg4)
        }

        mUsername?.text = mMessage?.username
        val desc: String
        // A null or empty voice_url means a plain gift with a visible counter; otherwise the
        // counter is hidden and the animated trumpet is shown instead.
        if (TextUtils.isEmpty(mMessage?.voice_url)) {
            mCount?.visibility = View.VISIBLE
            if (mMessage != null && mMessage!!.isFast) {
                // Fast gifts show hit_count capped at 10, so 25 gives "x10" and 4 gives "x4";
                // other gifts always start at "x1".
                mCount?.text = "x" + if (mMessage!!.hit_count > 10) "10" else mMessage?.hit_count
            } else {
                mCount?.text = "x1"
            }
            mTrumpetIcon?.visibility = View.GONE
            // receiver_type "3" uses a fixed label, the anchor flag picks the second string, and
            // otherwise "1" selects teamA while any other value selects teamB.
            desc = if ("3" == mMessage?.receiver_type) {
                mContext.getString(R.string.gift_anim_text, "主播", mMessage?.gift_name)
            } else {
                if (mFromAnchor) {
                    mContext.getString(R.string.gift_anim_text2, mMessage?.gift_name)
                } else {
                    mContext.getString(R.string.gift_anim_text, if ("1" == mMessage?.receiver_type) teamA else teamB, mMessage?.gift_name)
                }
            }
        } else {
            mCount?.visibility = View.GONE
            mCount?.text = ""
            mTrumpetIcon?.visibility = View.VISIBLE
            desc = if ("3" == mMessage?.receiver_type) {
                mContext.getString(R.string.gift_anim_text_voice, "主播", mMessage?.gift_name)
            } else {
                if (mFromAnchor) {
                    mContext.getString(R.string.gift_anim_text_voice2, mMessage?.gift_name)
                } else {
                    mContext.getString(R.string.gift_anim_text_voice, if ("1" == mMessage?.receiver_type) teamA else teamB, mMessage?.gift_name)
                }
            }
            startAnimation()
        }
        mDesc?.text = desc

        // A null rich_count counts as 0, so only values above 1 are shown; for example 3 shows
        // "3", while 1 shows nothing.
        if (mMessage?.rich_count ?: 0 > 1) {
            giftCount?.text = "${mMessage?.rich_count}"
        } else {
            giftCount?.text = ""
        }
    }

    private fun startAnimation() {
        // The cast expects the trumpet resource to load as an AnimationDrawable, and start only
        // animates once that drawable is set.
        mTrumpetIcon?.setImageResource(R.drawable.trumpet_left_animlist)
        (mTrumpetIcon?.drawable as AnimationDrawable).start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setUpData(message: AVIMGiftMessage?, teamA: String?, teamB: String?, fromAnchor: Boolean) {
        this.mMessage = message
        this.teamA = teamA
        this.teamB = teamB
        this.mFromAnchor = fromAnchor
        setUpViews()
    }

    fun addNum(num: Int) {
        // The count only ever grows: with mIntNum at 3, addNum(2) is ignored and addNum(5) shows
        // "x5" and pops. Unlike setUpViews, this path applies no cap of 10.
        if (num > mIntNum) {
            mIntNum = num
            mCount?.text = "x" + mIntNum
            scaleView()
        }
    }

    fun clearData() {
        mMessage = null
        mGiftIcon?.setImageURI(AppUtils.getImageUri(""))
        mCount?.text = ""
        giftCount?.text = ""
        mTrumpetIcon?.visibility = View.GONE
        mUsername?.text = ""
        mDesc?.text = ""
        // Resetting to 1 lets the next gift's addNum calls count up again from the start.
        mIntNum = 1
    }
}
