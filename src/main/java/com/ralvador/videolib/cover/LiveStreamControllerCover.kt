/*
 * Controller layer whose only control is a centre play/pause icon. A tap toggles that icon with a
 * 300 ms alpha fade, and CenterAnimatorListener flips its visibility at the fade's ends. That
 * visibility is what later taps read as the shown state. Showing posts a 5-second delayed message,
 * which DelayHiddenHandler turns back into a hide. Group values and player events set the icon's
 * selected flag, the gesture switch and the timer flag.
 */
package com.ralvador.videolib.cover

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.renrebex.video.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.player.OnTimerUpdateListener
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.receiver.IReceiverGroup
import com.kk.taurus.playerbase.touch.OnTouchGestureListener
import com.ralvador.news.util.TimeFormatUtil

class LiveStreamControllerCover(context: Context?) : BaseCover(context), OnTimerUpdateListener,
    OnTouchGestureListener, View.OnClickListener {

    /**
     * 播放和暂停的按钮，屏幕正中间的
     */
    var mStateIcon: ImageView? = null

    /**
     * Cleared while the completion view is shown; onSingleTapUp ignores taps while it is false.
     */
    private var mGestureEnable = true

    /**
     * The current fade of mStateIcon, replaced on every state change.
     */
    private var mCenterAnimator: ObjectAnimator? = null

    internal val MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101
    /**
     * 刷新进度条
     */
    private var mTimerUpdateProgressEnable = true


    /**
     * Bound to the main looper, so the delayed hide is handled on the UI thread.
     */
    private val mHandler = DelayHiddenHandler(this, Looper.getMainLooper())

    /**
     * Set only once: the first of the -99001 event (pattern for 0) or an enabled timer tick
     * (pattern for that tick's duration) wins, and later calls leave it.
     */
    private var mTimeFormat: String? = null




    private val mOnGroupValueUpdateListener = object : IReceiverGroup.OnGroupValueUpdateListener {
        override fun filterKeys(): Array<String> {
            return arrayOf(
                "complete_show",
                "timer_update_enable",
                "data_source",
                "isLandscape",
                "controller_top_enable"
            )
        }

        // complete_show true hides the controller at once; taps are disabled while it is true and
        // enabled again when it turns false. The other filtered keys have no effect here.
        override fun onValueUpdate(key: String, value: Any) {
            if ("complete_show" == key) {
                val complete = value as Boolean
                if (complete) {
                    setControllerState(false)
                }
                setGestureEnable(!complete)
            } else if ("timer_update_enable" == key) {
                mTimerUpdateProgressEnable = value as Boolean

                return
            }


        }
    }

    override fun getCoverLevel(): Int {
        return levelLow(1)
    }

    /**
     * Android's cancel() still calls onAnimationEnd, so a cancelled hide leaves the icon GONE; the
     * listeners are removed only after that, so the old animator cannot act again.
     */
    private fun cancelCenterAnimation() {
        val animator = mCenterAnimator
        if (animator != null) {
            animator.cancel()
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
        }
    }


    /**
     * 控制器显示或隐藏的状态
     */
    private val isControllerShow: Boolean
        get() = mStateIcon?.visibility == View.VISIBLE


    /**
     * 移除控制器隐藏消息
     */
    private fun removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER)
    }

    /**
     * 发送控制器隐藏消息
     */
    private fun sendDelayHiddenMessage() {
        // Clearing first makes each show restart the countdown: showing at 0 s and again at 3 s
        // hides at 8 s, not 5 s.
        removeDelayHiddenMessage()
        mHandler.sendEmptyMessageDelayed(
            MSG_CODE_DELAY_HIDDEN_CONTROLLER,
            5000L
        )
    }

    /**
     * 控制器状态改变动画
     */
    private fun setCenterContainerState(show: Boolean) {
        mStateIcon?.clearAnimation()
        cancelCenterAnimation()
        val statIcon = mStateIcon
        // Each fade always runs from the full start value over 300 ms (0 to 1 when showing, 1 to 0
        // when hiding), whatever the icon's alpha is at that moment.
        val fromAlpha = if (show) 0.0f else 1.0f
        val toAlpha = if (show) 1.0f else 0.0f
        mCenterAnimator = ObjectAnimator.ofFloat(statIcon, "alpha", fromAlpha, toAlpha).setDuration(300)
        mCenterAnimator?.addListener(CenterAnimatorListener(show,this))
        mCenterAnimator?.start()
    }

    /**
     * 设置控制器状态
     */
    internal fun setControllerState(show: Boolean) {
        // Showing arms the auto-hide; hiding drops any pending one so it cannot fire after a
        // manual hide.
        if (show) {
            sendDelayHiddenMessage()
        } else {
            removeDelayHiddenMessage()
        }


        setCenterContainerState(show)
    }

    private fun setGestureEnable(enable: Boolean) {
        mGestureEnable = enable
    }

    public override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_live_controller_cover, null)
    }

    override fun onClick(v: View) {
        val viewId = v.id
        if (viewId == R.id.cover_player_controller_image_view_back_icon) {
            notifyReceiverEvent(-100, null)
        } else if (viewId == R.id.cover_player_controller_image_view_play_state) {
            //暂停或者播放
            val isPlaying = mStateIcon?.isSelected ?: false
            // The selected flag decides the action: selected resumes, unselected pauses, and the
            // flag is flipped afterwards so the next click does the opposite.
            if (isPlaying) {
                requestResume(null)
            } else {
                requestPause(null)
            }
            mStateIcon?.isSelected = !isPlaying
        } else if (viewId == R.id.cover_player_controller_image_view_play_state) {
        } else if (viewId == R.id.cover_player_controller_image_view_switch_screen) {
            //切换横纵屏幕
            notifyReceiverEvent(-104, null)
        }
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        mStateIcon =
            findViewById<ImageView>(R.id.cover_player_controller_image_view_play_state)
        mStateIcon?.setOnClickListener(this)
        // Registered here and unregistered in onReceiverUnBind, so group values only reach a bound
        // cover.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener)
    }

    override fun onReceiverUnBind() {
        super.onReceiverUnBind()
        cancelCenterAnimation()
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener)
        // Without this, a queued hide could call setControllerState after the cover is unbound.
        removeDelayHiddenMessage()
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {

    }

    override fun onPrivateEvent(eventCode: Int, bundle: Bundle?): Bundle? {
        when (eventCode) {
            -201 -> if (null != bundle) {
                val position = bundle.getInt("int_arg1")
                val offset = bundle.getInt("int_arg2")
            }

        }
        return null
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {

    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99031 -> {
                val state = bundle?.getInt("int_data")
                // Player state 4 selects the icon and state 3 deselects it; other states keep the
                // current selection.
                if (state == 4) {
                    mStateIcon?.isSelected = true
                } else if (state == 3) {
                    mStateIcon?.isSelected = false
                }
            }
            -99015, -99014 -> mTimerUpdateProgressEnable =
                true
            -99001 -> if (mTimeFormat == null) {
                mTimeFormat = TimeFormatUtil.formatPattern(0L)
            }


        }
    }

    override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        val dataSource =
            groupValue["data_source"] as DataSource?
        val topEnable = groupValue.getBoolean("controller_top_enable", false)

        // On attach, the icon is synced to the player's current state with the same 4/3 mapping
        // used for event -99031.
        val state = playerStateGetter?.state
        if (state == 4) {
            mStateIcon?.isSelected = true
        } else if (state == 3) {
            mStateIcon?.isSelected = false
        }
    }

    override fun onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow()
        // Hides the icon at once, without the fade, and drops the pending auto-hide.
        mStateIcon?.visibility = View.GONE
        removeDelayHiddenMessage()
    }


    override fun onSingleTapUp(e: MotionEvent) {
        if (!mGestureEnable)
            return
        toggleController()
    }

    override fun onDown(e: MotionEvent) {

    }

    override fun onEndGesture() {

    }

    override fun onScroll(
        firstTouch: MotionEvent,
        curTouch: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ) {

    }

    override fun onDoubleTap(e: MotionEvent) {

    }

    override fun onTimerUpdate(curr: Int, duration: Int, bufferPercentage: Int) {
        if (!mTimerUpdateProgressEnable) {
            return
        }
        if (mTimeFormat == null) {
            mTimeFormat = TimeFormatUtil.formatPattern(duration.toLong())
        }
    }


    fun toggleController() {
        // A tap while a hide fade is still running hides again, because the icon stays VISIBLE
        // until that fade ends.
        setControllerState(!isControllerShow)
    }
}
