/*
 * Shows one gift notice in a live chat as a RelativeLayout. After inflation it finds its child
 * views. setUpData stores the message, the team names and the anchor flag, then fills every child
 * from them. addNum later raises the shown hit count with a pop animation, and clearData empties
 * the views so the layout can be reused. A message with no voice_url shows the count text; one
 * with voice_url hides the count and plays the animated trumpet instead.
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

/**
 * 直播赠送礼物的View
 */
class GiftAnimLeftView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : RelativeLayout(mContext, attrs) {

    private var username: TextView? = null
    private var desc: TextView? = null
    private var giftIcon: UnifyImageView? = null
    private var count: StrokeTextView? = null
    private var trumpet: ImageView? = null
    private var bgLayout: LinearLayout? = null
    private var giftCount: StrokeTextView? = null

    private var message: AVIMGiftMessage? = null
    /**
     * Highest count shown so far. Only addNum raises it and clearData puts it back to 1; setUpData
     * leaves it unchanged.
     */
    private var mIntNum: Int = 1
    private var teamA: String? = null
    private var teamB: String? = null
    private var mFromAnchor: Boolean = false

    /**
     * Child views exist only after inflation, so they are looked up here. Before that, every ?.
     * call in this class does nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    private fun initView() {
        username = findViewById(R.id.username)
        desc = findViewById(R.id.desc)
        giftIcon = findViewById(R.id.gift_icon)
        count = findViewById(R.id.count)
        trumpet = findViewById(R.id.trumpet)
        bgLayout = findViewById(R.id.layout)
        giftCount = findViewById(R.id.gift_count)
    }

    fun setUpData(message: AVIMGiftMessage?, teamA: String?, teamB: String?, fromAnchor: Boolean) {
        this.message = message
        this.teamA = teamA
        this.teamB = teamB
        this.mFromAnchor = fromAnchor
        setUpViews()
    }

    private fun setUpViews() {
        giftIcon?.setImageURI(AppUtils.E2(message?.gift_icon))
        // Only an exact "redCoin" send_type gets the first background; any other value, or a null
        // message, gets the second.
        if ("redCoin" == message?.send_type) {
            bgLayout?.setBackgroundResource(R.drawable.chat_send_gift_bg1)
        } else {
            bgLayout?.setBackgroundResource(R.drawable.chat_send_gift_bg2)
        }
        username?.text = message?.username

        var descStr: String
        if (TextUtils.isEmpty(message?.voice_url)) {
            count?.visibility = View.VISIBLE
            if (message?.isFast == true) {
                // The message is non-null here because isFast == true was checked. Fast hits are
                // capped at 10: hit_count 25 shows "x10", while 7 shows "x7".
                count?.text = "x" + if (message!!.hit_count > 10) 10 else message?.hit_count
            } else {
                count?.text = "x" + 1
            }
            trumpet?.visibility = View.GONE
            // Receiver type "3" names the anchor. Otherwise, a view shown from the anchor side
            // names only the gift, and the rest name a team.
            if ("3" == message?.receiver_type) {
                //发给主播
                descStr = mContext.getString(R.string.gift_anim_text, "主播", message?.gift_name)
            } else {
                if (mFromAnchor) {
                    descStr = mContext.getString(R.string.gift_anim_text2, message?.gift_name)
                } else {
                    //默认发给队伍,1：A队 其余：B队
                    val receiver = if ("1" == message?.receiver_type) teamA else teamB
                    descStr = mContext.getString(R.string.gift_anim_text, receiver, message?.gift_name)
                }
            }
        } else {
            count?.visibility = View.GONE
            count?.text = ""
            trumpet?.visibility = View.VISIBLE
            if ("3" == message?.receiver_type) {
                //发给主播
                descStr = mContext.getString(R.string.gift_anim_text_voice, "主播", message?.gift_name)
            } else {
                if (mFromAnchor) {
                    descStr = mContext.getString(R.string.gift_anim_text_voice2, message?.gift_name)
                } else {
                    val receiver = if ("1" == message?.receiver_type) teamA else teamB
                    descStr = mContext.getString(R.string.gift_anim_text_voice, receiver, message?.gift_name)
                }

            }
            // Only voice gifts start the trumpet frame animation.
            startAnimation()
        }
        desc?.text = descStr

        // The Elvis operator binds tighter than >, so a null rich_count counts as 0. A value of 3
        // shows "3", while 1 or null clears the text.
        if (message?.rich_count ?: 0 > 1) {
            giftCount?.text = message?.rich_count.toString() + ""
        } else {
            giftCount?.text = ""
        }
    }

    /**
     * Pops the count from half size up to 1.8x and back to normal, on both axes together, over 200
     * ms.
     */
    private fun scaleView() {
        val animSet = AnimatorSet()
        val set1Scale1 = ObjectAnimator.ofFloat(count, "scaleX", 0.5f, 1.8f, 1f)
        val set1Scale2 = ObjectAnimator.ofFloat(count, "scaleY", 0.5f, 1.8f, 1f)
        animSet.duration = 200
        animSet.playTogether(arrayListOf<Animator>().apply {
            add(set1Scale1)
            add(set1Scale2)
        })
        animSet.start()
    }

    private fun startAnimation() {
        // The frame list is loaded first and then read back from the ImageView, because start() is
        // called on the drawable the view now holds.
        trumpet?.setImageResource(R.drawable.trumpet_animlist)
        (trumpet?.drawable as AnimationDrawable).start()
    }

    /**
     * 更新礼物送出数量，动画放大
     */
    fun addNum(num: Int) {
        // Only a larger number changes anything. With mIntNum at 3, addNum(2) is ignored, and
        // addNum(5) shows "x5" and pops. There is no cap at 10 here.
        if (num > mIntNum) {
            mIntNum = num
            count?.text = "x" + mIntNum
            scaleView()
        }
    }

    /**
     * 清空数据
     */
    fun clearData() {
        // The background, the team names and the anchor flag are kept; the next setUpData
        // overwrites them.
        message = null
        giftIcon?.setImageURI(AppUtils.E2(""))
        count?.text = ""
        trumpet?.visibility = View.GONE
        username?.text = ""
        desc?.text = ""
        giftCount?.text = ""
        // Going back to 1 lets the next gift's addNum(2) update and animate again.
        mIntNum = 1
    }
}
