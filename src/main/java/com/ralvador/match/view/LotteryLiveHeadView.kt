/*
 * Shows the header of a lottery live page: expert name, icon and a description whose first two
 * characters are tinted, above a video area held by a LotteryVideoFragment. The XML constructor
 * inflates the layout, binds the views, adds the fragment and sets the click handlers. After that,
 * setData stores the model and setLiveStatus picks a display from live_status: a countdown, a
 * not-started message or playback. When the countdown ends, finishListener switches to playback.
 * The model is shared state that every handler reads when it runs, and the timer is cancelled when
 * the view leaves the window.
 */
package com.ralvador.match.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.match.R
import com.ralvador.match.fragment.LotteryVideoFragment
import com.ralvador.match.model.LotteryLiveDetailModel
import com.ralvador.match.util.LiveCountDownTimer
import com.ralvador.news.listener.CountDownFinishListener
import com.ralvador.news.view.UnifyImageView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import router.SchemeRouter

@NBSInstrumented
class LotteryLiveHeadView : RelativeLayout {
    private var activity: FragmentActivity? = null
    private var rootView: View? = null
    private var lotteryLiveVideoLayout: FrameLayout? = null
    private var lotteryLiveName: TextView? = null
    private var lotteryLiveContent: TextView? = null
    private var lotteryLiveBack: ImageView? = null
    private var lotteryLiveIcon: UnifyImageView? = null
    private var liveFloatTouchView: RelativeLayout? = null
    private var liveFloatView: RelativeLayout? = null
    private var liveBack: ImageView? = null
    private var floatExpertName:TextView?=null
    private var fullScreenIv: ImageView? = null
    private var mLiveVideoFragment: LotteryVideoFragment? = null
    private var mDetailModel: LotteryLiveDetailModel? = null
    private var expertLayout: LinearLayout? = null
    private var countDownLayout: LinearLayout? = null
    private var timeHTv: TextView? = null
    private var timeMTv: TextView? = null
    private var timeSTv: TextView? = null
    private var countDownTimer: LiveCountDownTimer? = null
    /**
     * Marks the model's status as 2, so a later setLiveStatus call on the same model takes the
     * playback branch instead of starting the countdown again.
     */
    private val finishListener = object : CountDownFinishListener{
        override fun finish() {
            liveFloatTouchView?.visibility = View.VISIBLE
            countDownLayout?.visibility = View.GONE
            mDetailModel?.live?.live_status = 2
            play()
        }
    }
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The context must be a FragmentActivity, or this cast throws. Property initializers such
        // as cancelFloatRunnable have already run before this body.
        activity = context as FragmentActivity
        rootView = View.inflate(context, R.layout.lottery_live_head_view, this)
        initView()
    }

    /**
     * Puts a new fragment into the video frame. commitAllowingStateLoss does not throw if the
     * activity has already saved its state.
     */
    private fun addFragment() {
        val context: FragmentActivity = activity ?: return
        val transaction = context.supportFragmentManager.beginTransaction()
        mLiveVideoFragment = LotteryVideoFragment.create()
        transaction.replace(R.id.lottery_live_video_frame, mLiveVideoFragment!!)
        transaction.show(mLiveVideoFragment!!)
        transaction.commitAllowingStateLoss()
    }

    private fun initView() {
        lotteryLiveVideoLayout = rootView?.findViewById(R.id.lottery_live_video_frame)
        liveFloatTouchView = rootView?.findViewById(R.id.live_float_touch_view)
        liveFloatView = rootView?.findViewById(R.id.live_float_view)
        fullScreenIv = rootView?.findViewById(R.id.full_screen_iv)
        lotteryLiveBack = rootView?.findViewById(R.id.lottery_live_back)
        liveBack = rootView?.findViewById(R.id.live_back)
        lotteryLiveIcon = rootView?.findViewById(R.id.lottery_live_icon)
        lotteryLiveName = rootView?.findViewById(R.id.lottery_live_name)
        lotteryLiveContent = rootView?.findViewById(R.id.lottery_live_content)
        floatExpertName = rootView?.findViewById(R.id.float_expert_name)
        expertLayout = rootView?.findViewById(R.id.expert_layout)
        timeHTv = rootView?.findViewById(R.id.time_h_tv)
        timeMTv = rootView?.findViewById(R.id.time_m_tv)
        timeSTv = rootView?.findViewById(R.id.time_s_tv)
        countDownLayout = rootView?.findViewById(R.id.count_down_layout)
        addFragment()
        // Sends whatever mDetailModel holds at click time, which is null if setData has not been
        // called.
        fullScreenIv?.setOnClickListener {
            ARouter.getInstance().build("/match/fullscreen").withParcelable("live_detail_model", mDetailModel)
                .navigation()
        }
        lotteryLiveBack?.setOnClickListener {
            activity?.finish()
        }
        liveBack?.setOnClickListener {
            activity?.finish()
        }
        liveFloatTouchView?.setOnClickListener {
            // Taps are ignored while the video area is hidden. Otherwise a tap toggles the
            // overlay.
            if (lotteryLiveVideoLayout?.visibility != View.VISIBLE) return@setOnClickListener
            if (liveFloatView?.visibility == View.VISIBLE) {
                liveFloatView?.visibility = View.GONE
            } else {
                // Clears any pending hide first, so an earlier tap's timer cannot hide the overlay
                // early. The overlay then hides itself 3000 ms after being shown.
                liveFloatView?.removeCallbacks(cancelFloatRunnable)
                liveFloatView?.visibility = View.VISIBLE
                liveFloatView?.postDelayed(cancelFloatRunnable, 3000)
            }
        }
    }


    private val cancelFloatRunnable = Runnable {
        liveFloatView?.visibility = View.INVISIBLE
    }

    private fun setHeadView() {
        // With no expert, the name, icon, description and expert click are all left unset.
        if (mDetailModel?.expert == null) return
        floatExpertName?.text = mDetailModel?.expert?.name
        lotteryLiveIcon?.setImageURI(mDetailModel?.expert?.icon)
        lotteryLiveName?.text = mDetailModel?.expert?.name
        val content =
            if (!TextUtils.isEmpty(mDetailModel?.live?.content)) "直播 " + mDetailModel?.live?.content else ""
        // This is the end index of the tinted span. For content "abc" the text is "直播 abc" (7
        // chars), so only characters 0–2 are coloured. Empty content gives an empty 0–0 span.
        val color = if (content.length > 2) 2 else 0
        val ssb = SpannableStringBuilder(content)
        ssb.setSpan(ForegroundColorSpan(0xFFFF6E01.toInt()), 0, color, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        lotteryLiveContent?.text = ssb
        expertLayout?.setOnClickListener {
            val nextIntent: Intent? =
                SchemeRouter.getInstance().buildIntent(activity, mDetailModel?.expert?.scheme)
            // The intent is started only if it resolves to an activity, which avoids
            // ActivityNotFoundException.
            if (nextIntent != null && activity != null) {
                val cn: ComponentName? = nextIntent.resolveActivity(activity!!.packageManager)
                if (cn != null) {
                    activity?.startActivity(nextIntent)
                }
            }
        }
    }

    private fun setLiveStatus() {
        if (mDetailModel?.live == null) return
        setHeadView()
        // The time is in seconds to match start_time. For example, if start_time is 90 s ahead,
        // the timer gets 90 × 1000 = 90000 ms.
        val time = System.currentTimeMillis() / 1000
        if (mDetailModel?.live?.live_status == 1 && mDetailModel!!.live!!.start_time > time) {
            //直播未开始，显示倒计时
            countDownLayout?.visibility = View.VISIBLE
            liveFloatTouchView?.visibility = View.GONE
            // Only one timer is created. A later setData with a new start_time does not restart a
            // running countdown.
            if(countDownTimer == null){
                val date = (mDetailModel?.live!!.start_time - time)*1000
                countDownTimer = LiveCountDownTimer(date,1000)
                countDownTimer?.bindViews(timeHTv,timeMTv,timeSTv,finishListener)
                countDownTimer?.start()
            }
        } else if (mDetailModel?.live?.live_status == 0) {
            lotteryLiveContent?.text = "暂未开始直播"
            liveFloatTouchView?.visibility = View.GONE
            countDownLayout?.visibility = View.GONE
            // Stops the fragment and hides the video area, which also makes overlay taps do
            // nothing.
            mLiveVideoFragment?.stop()
            lotteryLiveVideoLayout?.visibility = View.GONE
        } else if (mDetailModel?.live?.live_status == 2) {
            liveFloatTouchView?.visibility = View.VISIBLE
            countDownLayout?.visibility = View.GONE
            play()
        }
    }

    private fun stopTimer(){
        if(countDownTimer!=null){
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Cancelling here stops the timer from updating the views after the view is removed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }

    /**
     * Does nothing without a model and its live data. Otherwise it shows the video area and hands
     * live_url to the fragment before starting it.
     */
    fun play() {
        if (mDetailModel == null || mDetailModel!!.live == null) return
        lotteryLiveVideoLayout?.visibility = View.VISIBLE
        mLiveVideoFragment?.setUp(mDetailModel?.live?.live_url, true, null)
        mLiveVideoFragment?.play()
    }

    /**
     * A null model is stored but leaves every view as it was.
     */
    fun setData(detailModel: LotteryLiveDetailModel?) {
        mDetailModel = detailModel
        if (mDetailModel == null) return
        setLiveStatus()
    }

}
