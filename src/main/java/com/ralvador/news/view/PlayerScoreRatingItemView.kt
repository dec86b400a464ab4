/*
 * Renders a vote summary with an overall score, a count of raters, one breakdown row per option,
 * and a rating bar through which a logged-in user votes. setData rebuilds the rows and configures
 * the bar. The bar's listener maps the chosen star count to an option index and calls requestVote.
 * On success, requestVote stores the returned model, notifies onVoteClickListener, calls setData
 * again, and then calls startRatingAnima. mVoteInfoModel and voteRat are shared across these
 * paths. Options are ordered from five stars down, so index i stands for 5 - i stars.
 */
package com.ralvador.news.view

import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.CoreApp
import com.ralvador.news.listener.OnVoteClickListener
import com.ralvador.news.listener.VoteResponseListener
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.model.VoteOptionsModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.util.VoteRequest
import com.renvato.core.R

import java.text.DecimalFormat
import java.text.NumberFormat

import per.wsj.library.AndRatingBar

class PlayerScoreRatingItemView : RelativeLayout {
    var ratingBar: AndRatingBar? = null
    var mScore: TextView? = null
    /**
     * Holds the star count of the option flagged as voted, derived in setData; 0 means no option
     * was flagged.
     */
    private var voteRat = 0
    var num: TextView? = null
    var onVoteClickListener: OnVoteClickListener? = null
    var linearLayout: LinearLayout? = null
    var mVoteInfoModel: VoteInfoModel? = null
    var mPosition = 0
    /**
     * Kept so that setData can cancel a running score count-up before it writes the final score
     * text.
     */
    var animator: ValueAnimator? = null

    /**
     * Uses endValue as the target TextView and writes value times fraction with one decimal on
     * each frame; the returned value is ignored. For example, value 8.6 at fraction 0.5 shows
     * "4.3".
     */
    inner class TextViewEvaluator(private val value: Double) : TypeEvaluator<Any?> {
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any? {
            val view = endValue as TextView
            val df: NumberFormat = DecimalFormat("#0.0")
            view.text = df.format(value * fraction)
            return startValue
        }
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun getRatingView(option: VoteOptionsModel): View {
        val playerScoreRatingBarItemView = PlayerScoreRatingBarItemView(context)
        playerScoreRatingBarItemView.setData(option)
        return playerScoreRatingBarItemView
    }

    private fun init() {
        inflate(context, R.layout.player_score_rating_item_view, this)
        ratingBar = findViewById<View>(R.id.rating_bar) as AndRatingBar?
        mScore = findViewById<View>(R.id.score) as TextView?
        num = findViewById<View>(R.id.num) as TextView?
        linearLayout = findViewById<View>(R.id.linear) as LinearLayout?
    }

    private fun requestVote(vote: VoteInfoModel?, option: VoteOptionsModel) {
        VoteRequest.vote(vote, option.id,object:VoteResponseListener{
            override fun onErrorResponse(error: String?) {
                ToastUtils.showToast(error)
            }

            override fun onResponse(mode: VoteInfoModel?) {
                // A null or empty options list counts as a failure and only shows a toast.
                if (mode ?. options != null && mode.options?.isNotEmpty() == true) {
                    mVoteInfoModel = mode
                    mVoteInfoModel?.let { it.showShare = true }
                    // voteRat still holds the earlier value here because setData has not run yet,
                    // so the flag is true when the user had no previous vote.
                    onVoteClickListener?.onPlayerScoreVote(mode,voteRat<=0)

                    setData(mVoteInfoModel)
                    startRatingAnima()
                } else {
                    ToastUtils.showToast(resources.getString(R.string.request_fail))
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    fun setData(vote: VoteInfoModel?) {
        mVoteInfoModel = vote
        // The rows are cleared first, so null or empty options leave the breakdown empty and
        // return before the score, count and bar are touched.
        linearLayout!!.removeAllViews()
        if (vote?.options == null) {
            return
        }
        if (vote.options?.isNotEmpty() == true) {
            voteRat = 0
            for (i in vote.options!!.indices) {
                if (vote.options!![i].voted) {
                    // For example, a voted flag at index 1 gives voteRat 4. If several options are
                    // flagged, the last one wins.
                    voteRat = 5 - i
                }
                linearLayout!!.addView(getRatingView(vote.options!![i]))
            }
        } else {
            return
        }
        mScore!!.clearAnimation()
        if (animator != null) {
            animator!!.cancel()
        }

        mScore!!.text = vote.allscore
        mScore!!.setTextColor(vote.getAllScoreColor())

        // A null total is treated as zero and shows the placeholder text.
        if ((vote.total ?: 0) <= 0) {
            num!!.text = "暂无评分"
        } else {
            num!!.text = vote.total.toString() + "人评分"
        }
        // The listener is removed so that setting the rating from code cannot trigger a vote. It
        // is reattached 100 ms later below.
        ratingBar!!.onRatingBarChangeListener = null

        ratingBar?.let {
            // The bar is read-only unless can_vote is exactly true.
            it.setIsIndicator(vote.can_vote != true)
            if (vote.is_vote != true) {
                it.rating = 0.0f
            } else {
                it.rating = voteRat.toFloat()
            }
        }

        ratingBar?.postDelayed({
            ratingBar?.onRatingBarChangeListener = onRatingBarChangeListener
        }, 100)

    }

    /**
     * When the user is not logged in, the listener resets the bar to zero and opens the login
     * route instead of voting.
     */
    private var onRatingBarChangeListener: RatingBar.OnRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { bar, f, z ->

        //投票需要登录
        if (!AppUtils.isLoggedIn(CoreApp.getInstance().appContext)) {
            bar.rating = 0f
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
            return@OnRatingBarChangeListener
        }
        // Nothing happens when no onVoteClickListener is set.
        onVoteClickListener?.let {
            // Converts stars to an option index. For example, 4.0 gives index 1, and 3.5 gives
            // 1.5, truncated to 1. A rating of 0 and indexes outside the options list are ignored.
            mPosition = (5 - f).toInt()
            if (f.toDouble() == 0.0) {
                return@OnRatingBarChangeListener
            }
            if (mVoteInfoModel!!.options == null) {
                return@OnRatingBarChangeListener
            }
            if (mPosition < 0) {
                return@OnRatingBarChangeListener
            }
            if (mPosition >= mVoteInfoModel!!.options?.size ?: 0) {
                return@OnRatingBarChangeListener
            }
            requestVote(mVoteInfoModel, mVoteInfoModel!!.options!![mPosition])
        }

    }


    /**
     * Counts the score text up from 0 to allscore over 100 ms. A missing or unparsable allscore
     * leaves value at 0 after the exception is printed.
     */
    fun startRatingAnima() {
        var value = 0.0
        try {
            if (mVoteInfoModel!=null && mVoteInfoModel!!.allscore != null && !mVoteInfoModel!!.allscore.isNullOrEmpty()) {
                value = mVoteInfoModel!!.allscore!!.toDouble()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mScore!!.clearAnimation()
        val textViewEvaluator = TextViewEvaluator(value)
        animator = ValueAnimator.ofObject(textViewEvaluator, mScore)
        animator?.duration = 100
        val set = AnimatorSet()
        set.playTogether(animator)
        set.start()
        // Refreshes each existing row with its current option and stops at whichever runs out
        // first, the rows or the options.
        for (index in 0 until linearLayout!!.childCount) {
            if (index >= mVoteInfoModel!!.options!!.size) {
                return
            }
            val model: VoteOptionsModel = mVoteInfoModel!!.options!![index]
            val child = linearLayout!!.getChildAt(index) as PlayerScoreRatingBarItemView
            child.setData(model)
            child.startRatingAnima(model)
        }
    }

}
