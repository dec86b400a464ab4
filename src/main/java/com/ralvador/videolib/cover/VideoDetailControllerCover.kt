/*
 * Draws a video player control overlay: a top bar with the title and back button, a bottom bar
 * with play/pause, time labels, a full-screen switch and a draggable seek bar, and a thin
 * read-only seek bar shown while the bottom bar is hidden. Player events, private events and timer
 * ticks feed position and duration into updateUI, which refreshes both seek bars and both time
 * labels. Dragging the main bar updates the same UI at once, pauses timer-driven updates, and
 * sends a seek request after a 300 ms quiet period. Single taps toggle the bars with 300 ms alpha
 * fades, and showing them arms a 5 second auto-hide on a main-looper handler. Settings flow both
 * ways through the group value store, and views are looked up only in onReceiverBind, so the
 * null-safe view calls do nothing before that.
 */
package com.ralvador.videolib.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.ralvador.news.util.ScreenUtils
import com.renrebex.video.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.BundlePool
import com.kk.taurus.playerbase.log.PLog
import com.kk.taurus.playerbase.player.OnTimerUpdateListener
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.receiver.IReceiverGroup
import com.kk.taurus.playerbase.touch.OnTouchGestureListener
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import com.ralvador.news.util.TimeFormatUtil

/**
 * Implements the timer, touch-gesture and click listener interfaces itself, so the player's timer
 * ticks, the gesture detector and every clickable view in the layout all call back into this one
 * object.
 */
class VideoDetailControllerCover(context: Context?) : BaseCover(context), OnTimerUpdateListener, OnTouchGestureListener, View.OnClickListener {
    /**
     * 用于定时隐藏控制器视图。
     */
    private val mHandler: Handler = HiddenMessageHandler(this, Looper.getMainLooper())
    /**
     * 点击事件开关。
     */
    private var mGestureEnable: Boolean = true
    /**
     * 顶部title显示开关。
     */
    private var mControllerTopEnable: Boolean = false
    /**
     * 顶部控制器显示隐藏动画。
     */
    private var mTopAnimator: ObjectAnimator? = null
    /**
     * 底部控制器显示隐藏动画。
     */
    private var mBottomAnimator: ObjectAnimator? = null

    /**
     * View references filled in onReceiverBind and null before it; the nested fade listeners reach
     * these views through the cover reference they hold.
     */
    var mBackIcon: ImageView? = null
    var mTopTitle: TextView? = null
    var mStateIcon: ImageView? = null
    var mCurrTime: TextView? = null
    var mTotalTime: TextView? = null
    var mSwitchScreen: ImageView? = null
    var mSeekBar: SeekBar? = null
    /**
     * Disabled in onReceiverBind, so it only mirrors progress and never takes a drag; it is the
     * bar left visible when the bottom container is hidden.
     */
    var mBottomSeekBar: SeekBar? = null
    /**
     * 播放状态图标显示隐藏动画。
     */
    private var mCenterAnimator: ObjectAnimator? = null
    /**
     * 顶部容器。
     */
    var mTopContainer: View? = null
    /**
     * 底部容器。
     */
    var mBottomContainer: View? = null
    /**
     * Buffered share of the media as 0–100 from the timer, turned into secondary progress: 40 with
     * a duration of 200000 gives 80000; reset to 0 when -99001 arrives.
     */
    private var mBufferPercentage: Int = 0
    /**
     * 时间显示格式。
     */
    private var mTimeFormat: String? = null
    /**
     * 滑动seekBar用，手指滑动马上更新底下seekBar,播放器回调的正常状态不更新进度
     */
    private var mTimerUpdateProgressEnable: Boolean = true

    override fun getCoverLevel(): Int {
        return levelLow(1)
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {

    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {

    }

    /**
     * Event codes are matched only by value; any code not listed here is ignored.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99015, -99014 -> {
                // Turns timer-driven progress back on after sendSeekEvent turned it off, so the
                // player's ticks move the bars again.
                mTimerUpdateProgressEnable = true
            }
            -99001 -> {
                mBufferPercentage = 0
                if (mTimeFormat == null) {
                    // Sets a pattern for a zero duration only when none exists yet; onTimerUpdate
                    // replaces it on each tick with one derived from the real duration.
                    mTimeFormat = TimeFormatUtil.formatPattern(0)
                }
                // Resets both bars and both labels to zero and shows the thin bar before any timer
                // tick arrives.
                updateUI(0, 0)
                setBottomSeekBarState(true)
                var source: DataSource? = null
                if (null != bundle) {
                    source = bundle.getSerializable("serializable_data") as DataSource?
                }
                // Stores the source even when it is null, so onCoverAttachedToWindow and the group
                // listeners read the latest one.
                groupValue.putObject("data_source", source)
                setTitle(source)
            }
            -99031 -> if (null != bundle) {
                val state = bundle.getInt("int_data")
                // State 4 selects the icon, which the click handler reads as paused, and 3
                // deselects it; any other state leaves the icon as it is.
                if (state == 4) {
                    mStateIcon?.isSelected = true
                } else if (state == 3) {
                    mStateIcon?.isSelected = false
                }
            }
        }
    }

    /**
     * Event -201 carries the position in int_arg1 and the duration in int_arg2; the method returns
     * null for every code.
     */
    override fun onPrivateEvent(eventCode: Int, bundle: Bundle?): Bundle? {
        when (eventCode) {
            -201 -> if (null != bundle) {
                val curr = bundle.getInt("int_arg1")
                val duration = bundle.getInt("int_arg2")
                updateUI(curr, duration)
            }
        }
        return null
    }

    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_classic_controller_cover, null)
    }

    /**
     * Re-reads the group values on attach because they can change while the cover is detached:
     * title, top-bar switch (default false), screen-switch switch (default true) and play state.
     */
    override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        val source = groupValue["data_source"] as DataSource?
        setTitle(source)
        mControllerTopEnable = groupValue.getBoolean("controller_top_enable", false)
        if (!mControllerTopEnable) {
            setTopContainerState(false)
        }
        val screenSwitchEnable = groupValue.getBoolean("screen_switch_enable", true)
        setScreenSwitchEnable(screenSwitchEnable)
        // With no state getter, or a state other than 4 or 3, the icon keeps its current
        // selection.
        if (playerStateGetter != null && playerStateGetter.state == 4) {
            mStateIcon?.isSelected = true
        } else if (playerStateGetter != null && playerStateGetter.state == 3) {
            mStateIcon?.isSelected = false
        }
    }

    /**
     * Hides all three parts at once without fading and drops any pending auto-hide so it cannot
     * fire after the view leaves the window.
     */
    override fun onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow()
        mTopContainer?.visibility = View.GONE
        mBottomContainer?.visibility = View.GONE
        mStateIcon?.visibility = View.GONE
        removeDelayHiddenMessage()
    }

    /**
     * Must run before any UI method does real work, since every view is looked up here; the group
     * listener registered at the end is unregistered in onReceiverUnBind.
     */
    override fun onReceiverBind() {
        super.onReceiverBind()
        mTopContainer = findViewById(R.id.cover_player_controller_top_container)
        mBottomContainer = findViewById(R.id.cover_player_controller_bottom_container)
        mBackIcon = findViewById(R.id.cover_player_controller_image_view_back_icon)
        mBackIcon?.setOnClickListener(this)
        mTopTitle = findViewById(R.id.cover_player_controller_text_view_video_title)
        mStateIcon = findViewById(R.id.cover_player_controller_image_view_play_state)
        mStateIcon?.setOnClickListener(this)
        mCurrTime = findViewById(R.id.cover_player_controller_text_view_curr_time)
        mTotalTime = findViewById(R.id.cover_player_controller_text_view_total_time)
        mSwitchScreen = findViewById(R.id.cover_player_controller_image_view_switch_screen)
        mSwitchScreen?.setOnClickListener(this)
        mSeekBar = findViewById(R.id.cover_player_controller_seek_bar)
        mBottomSeekBar = findViewById(R.id.cover_bottom_seek_bar)
        mBottomSeekBar?.isEnabled = false
        mSeekBar?.setOnSeekBarChangeListener(onSeekBarChangeListener)
        groupValue.registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener)
    }

    /**
     * Cancels all three fades, drops the group listener, and removes both the pending hide message
     * and any pending seek.
     */
    override fun onReceiverUnBind() {
        super.onReceiverUnBind()
        cancelTopAnimation()
        cancelBottomAnimation()
        cancelCenterAnimation()
        groupValue.unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener)
        removeDelayHiddenMessage()
        mHandler.removeCallbacks(mSeekEventRunnable)
    }

    /**
     * Back and switch-screen clicks only forward events -100 and -104 to other receivers;
     * play-state clicks call the player directly.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.cover_player_controller_image_view_back_icon) {
            notifyReceiverEvent(-100, null)
        } else if (id == R.id.cover_player_controller_image_view_play_state) {
            // 选中状态表示已暂停
            val selected = mStateIcon?.isSelected ?: false
            if (selected) {
                requestResume(null)
            } else {
                requestPause(null)
            }
            // Flips the icon at once rather than waiting for the -99031 state event to confirm it.
            mStateIcon?.isSelected = !selected
        } else if (id == R.id.cover_player_controller_image_view_play_state) {
        } else if (id == R.id.cover_player_controller_image_view_switch_screen) {
            notifyReceiverEvent(-104, null)
        }
    }

    /**
     * 触摸手势回调。
     */
    override fun onDown(event: MotionEvent) {}
    /**
     * 触摸手势回调，单击切换控制器显示。
     */
    override fun onSingleTapUp(event: MotionEvent) {
        // Stays false while complete_show is true, so taps cannot bring the bars back over a
        // completed video.
        if (!mGestureEnable) {
            return
        }
        toggleController()
    }
    /**
     * 触摸手势回调。
     */
    override fun onDoubleTap(event: MotionEvent) {
        // no toggle
    }

    /**
     * 触摸手势回调。
     */
    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
    }

    /**
     * 触摸手势回调。
     */
    override fun onEndGesture() {}

    /**
     * 播放进度定时回调。
     */
    override fun onTimerUpdate(curr: Int, duration: Int, bufferPercentage: Int) {
        // Ignores ticks while a seek is pending or timer_update_enable is false, so a tick cannot
        // pull the thumb back to the old position before the seek lands.
        if (!mTimerUpdateProgressEnable) {
            return
        }
        // Rebuilds the pattern on every tick from the current duration, so the labels follow the
        // duration the player reports.
        mTimeFormat = TimeFormatUtil.formatPattern(duration.toLong())
        mBufferPercentage = bufferPercentage
        updateUI(curr, duration)
    }

    /**
     * Plain text setter used by the DataSource overload below.
     */
    private fun setTitle(title: String) {
        mTopTitle?.text = title
    }

    /**
     * 优先显示标题，没有标题时显示数据地址。
     */
    private fun setTitle(dataSource: DataSource?) {
        // A null source, or one with both title and data empty, leaves the current title
        // unchanged.
        if (dataSource != null) {
            val title = dataSource.getTitle()
            if (!TextUtils.isEmpty(title)) {
                setTitle(title)
                return
            }
            val data = dataSource.data
            if (!TextUtils.isEmpty(data)) {
                setTitle(data)
            }
        }
    }

    /**
     * 监听GroupValue中的值改变。
     */
    private val mOnGroupValueUpdateListener = object: IReceiverGroup.OnGroupValueUpdateListener {

        // Only these keys reach onValueUpdate.
        override fun filterKeys(): Array<String> {
            return arrayOf(
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable")
        }

        // Each value is cast to the type its key carries: Boolean for every key except
        // data_source, which carries a DataSource.
        override fun onValueUpdate(key: String, value: Any) {
            when (key) {
                "isLandscape" -> {
                    val isLandscape = value as Boolean
                    setSwitchScreenIcon(isLandscape)
                }
                "timer_update_enable" -> mTimerUpdateProgressEnable = value as Boolean
                "data_source" -> {
                    val dataSource = value as DataSource
                    setTitle(dataSource)
                }
                "complete_show" -> {
                    // When completion is set, the bars hide and taps stop working; when it is
                    // cleared, only taps are re-enabled, and the bars stay hidden until the next
                    // tap.
                    val isComplete = value as Boolean
                    if (isComplete) {
                        setControllerState(false)
                    }
                    setGestureEnable(!isComplete)
                }
                "controller_top_enable" -> {
                    mControllerTopEnable = value as Boolean
                    // Hides the top bar at once when disabled; enabling it shows nothing until the
                    // next show.
                    if (!mControllerTopEnable) {
                        setTopContainerState(false)
                    }
                }
            }
        }
    }

    private val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Only user drags update the UI here; progress set by updateUI arrives with fromUser
        // false, so the two never loop.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                updateUI(progress, seekBar.max)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        @SensorsDataInstrumented
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Seeks only on release, not on each move while dragging.
            sendSeekEvent(seekBar.progress)
        }
    }

    /**
     * A value of -1 means no seek has been requested; the runnable skips negative values.
     */
    private var mSeekProgress = -1

    /**
     * Debounces seeks: two releases 100 ms apart post only the second progress, 300 ms after it;
     * timer updates stay off until -99015, -99014 or timer_update_enable turns them back on.
     */
    private fun sendSeekEvent(progress: Int) {
        mTimerUpdateProgressEnable = false
        mSeekProgress = progress
        mHandler.removeCallbacks(mSeekEventRunnable)
        mHandler.postDelayed(mSeekEventRunnable, 300)
    }

    private val mSeekEventRunnable = Runnable {
        if (mSeekProgress < 0) {
            return@Runnable
        }
        // The progress is in the seek bar's units, and its max is the duration last passed to
        // updateUI, so it is already a position on that duration's scale.
        val bundle = BundlePool.obtain()
        bundle.putInt("int_data", mSeekProgress)
        requestSeek(bundle)
    }

    /**
     * The bottom container's visibility is what counts as shown; a null container counts as
     * hidden, and during a 300 ms hide fade it still counts as shown until the fade ends.
     */
    private fun isControllerShow(): Boolean {
        return mBottomContainer != null && mBottomContainer!!.visibility == View.VISIBLE
    }

    private fun setSecondProgress(secondProgress: Int) {
        mSeekBar?.secondaryProgress = secondProgress
    }

    private fun setTotalTime(duration: Int) {
        mTotalTime?.text = TimeFormatUtil.formatTime(mTimeFormat, duration)
    }

    private fun setCurrTime(curr: Int) {
        mCurrTime?.text = TimeFormatUtil.formatTime(mTimeFormat, curr)
    }

    /**
     * Order is main bar, thin bar, current time, total time; called from timer ticks, event -201,
     * user drags and the -99001 reset.
     */
    private fun updateUI(curr: Int, duration: Int) {
        setSeekProgress(curr, duration)
        setBottomSeekProgress(curr, duration)
        setCurrTime(curr)
        setTotalTime(duration)
    }

    private fun removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER)
    }

    /**
     * Re-arms the countdown, so each show restarts it: a show at 0 s and another at 3 s hide the
     * bars at 8 s.
     */
    private fun sendDelayHiddenMessage() {
        removeDelayHiddenMessage()
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 5000L)
    }

    private fun setGestureEnable(gestureEnable: Boolean) {
        this.mGestureEnable = gestureEnable
    }

    /**
     * Hides the switch entirely rather than disabling it.
     */
    private fun setScreenSwitchEnable(screenSwitchEnable: Boolean) {
        mSwitchScreen?.visibility = if (screenSwitchEnable) View.VISIBLE else View.GONE
    }

    /**
     * Picks the exit icon in landscape and the enter icon otherwise.
     */
    private fun setSwitchScreenIcon(isLandscape: Boolean) {
        mSwitchScreen?.setImageResource(if (isLandscape) R.drawable.icon_exit_full_screen2 else R.drawable.icon_full_screen2)
    }

    /**
     * Needs a non-null DataSource in data_source; width and height come from string extras, and a
     * blank or non-numeric value becomes 0, which hides the switch.
     */
    private fun setScreenIconLayout(isLandscape: Boolean) {
        val dataSource = groupValue["data_source"] as DataSource
        val videoWidth = dataSource.getExtra().get("data_source_video_width") as String?
        val videoHeight = dataSource.getExtra().get("data_source_video_height") as String?
        val isFromVideo = dataSource.getExtra().get("data_source_is_from_video") as String?
        val mVideoType = dataSource.getExtra().get("data_source_video_type") as String?
        val fromDz = dataSource.getExtra().get("data_source_from_dz") as String?
        val width = if (!TextUtils.isEmpty(videoWidth) && videoWidth != null) {
            try {
                videoWidth.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0f
            }

        } else {
            0f

        }
        val height = if (!TextUtils.isEmpty(videoHeight) && videoHeight != null) {
            try {
                videoHeight.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0f
            }

        } else {
            0f
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Moves the thin bar and the bottom container up only when data_source_from_dz is exactly
        // "true".
        setBottomSeekBarLayout("true" == fromDz)
        // Shows the switch only when is-from-video is empty or "false" and height/width is below
        // 0.72: 1080 high by 1920 wide gives 0.5625 and shows it, while 1920 high by 1080 wide
        // gives about 1.78 and hides it.
        if ((TextUtils.isEmpty(isFromVideo) || "false" == isFromVideo) && width != 0f && height != 0f) {
            val scale = height / width
            if (scale < 0.72) {
                if (isLandscape) {
                    params.leftMargin = ScreenUtils.screenWidth(context) - ScreenUtils.dp(context, 80f)
                    params.topMargin = ScreenUtils.realScreenHeight(context) - ScreenUtils.dp(context, 100f)
                    mSwitchScreen?.layoutParams = params
                } else {
                    val screenWidth = ScreenUtils.screenWidth(context)
                    val screenHeight = ScreenUtils.screenHeight(context)
                    val videoHeigh = screenHeight - ScreenUtils.dp(context, 47f)
                    val bottom = ScreenUtils.dp(context, 25f)
                    val right = (screenWidth * scale).toInt()
                    // Integer maths: if the screen is 1080 by 2340 and 47dp is 141 px, then
                    // videoHeigh is 2199 and right is 1080*0.5625=607, giving 1099+303=1402 before
                    // the status bar height is added.
                    var top = videoHeigh / 2 + right / 2
                    top = top + ScreenUtils.statusBarHeight(context)
                    params.topMargin = top
                    params.leftMargin = ScreenUtils.dp(context, 15f)
                    mSwitchScreen?.layoutParams = params
                }
                mSwitchScreen?.visibility = View.VISIBLE
            } else {
                mSwitchScreen?.layoutParams = params
                mSwitchScreen?.visibility = View.GONE
            }
        } else {
            mSwitchScreen?.layoutParams = params
            mSwitchScreen?.visibility = View.GONE
        }
    }

    /**
     * The thin bar and the bottom container always get the same bottom margin, 50dp or 0, so the
     * two stay at the same height.
     */
    private fun setBottomSeekBarLayout(fromTalk: Boolean) {
        val bottomSeekBarLayoutParams = mBottomSeekBar?.layoutParams as RelativeLayout.LayoutParams
        val seekBarContainerLayoutParams = mBottomContainer?.layoutParams as RelativeLayout.LayoutParams
        if (!fromTalk) {
            bottomSeekBarLayoutParams.bottomMargin = 0
            seekBarContainerLayoutParams.bottomMargin = 0
        } else {
            bottomSeekBarLayoutParams.bottomMargin = ScreenUtils.dp(context, 50f)
            seekBarContainerLayoutParams.bottomMargin = ScreenUtils.dp(context, 50f)
        }
    }

    private fun setSeekProgress(curr: Int, duration: Int) {
        mSeekBar?.max = duration
        mSeekBar?.progress = curr
        // Secondary progress is the buffered share of the duration: 25 percent of 60000 gives
        // 15000.
        setSecondProgress((1.0f * mBufferPercentage / 100 * duration).toInt())
    }

    private fun setBottomSeekProgress(curr: Int, duration: Int) {
        // Brings the thin bar back whenever neither it nor the bottom container is visible; while
        // the bottom bar is shown, the thin bar's visibility is left to setBottomContainerState.
        if (!isControllerShow() && !(mBottomSeekBar != null && mBottomSeekBar!!.visibility == View.VISIBLE)) {
            setBottomSeekBarState(true)
        }
        mBottomSeekBar?.max = duration
        mBottomSeekBar?.progress = curr
        val secondaryProgress = (1.0f * mBufferPercentage / 100 * duration).toInt()
        mBottomSeekBar?.secondaryProgress = secondaryProgress
    }

    private fun setBottomSeekBarState(show: Boolean) {
        mBottomSeekBar?.visibility = if (show) View.VISIBLE else View.GONE
        // Publishes the thin bar's visibility under controller_seekbar_show so other receivers can
        // read it.
        groupValue.putBoolean("controller_seekbar_show", show, true)
    }

    /**
     * Showing arms the 5 second auto-hide and hiding cancels it; all three parts then fade
     * together.
     */
    internal fun setControllerState(show: Boolean) {
        if (show) {
            sendDelayHiddenMessage()
        } else {
            removeDelayHiddenMessage()
        }
        setTopContainerState(show)
        setBottomContainerState(show)
        setCenterContainerState(show)

    }

    private fun setTopContainerState(show: Boolean) {
        // With the top bar disabled, both show and hide just set it GONE without a fade.
        if (mControllerTopEnable) {
            mTopContainer?.clearAnimation()
            cancelTopAnimation()
            // Starts from a fixed alpha (0 when showing, 1 when hiding) rather than the current
            // one, so a toggle during a fade jumps to the start value.
            mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", (if (show) 0 else 1).toFloat(), (if (show) 1 else 0).toFloat()).setDuration(300)
            // TopFadeListener makes the container VISIBLE when a show fade starts and GONE when a
            // hide fade ends.
            mTopAnimator?.addListener(TopFadeListener(show, this@VideoDetailControllerCover))
            mTopAnimator?.start()
        } else {
            mTopContainer?.visibility = View.GONE
        }
    }

    private fun setBottomContainerState(show: Boolean) {
        mBottomContainer?.clearAnimation()
        cancelBottomAnimation()
        mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", (if (show) 0 else 1).toFloat(), (if (show) 1 else 0).toFloat()).setDuration(300)
        mBottomAnimator?.addListener(BottomFadeListener(show, this@VideoDetailControllerCover))
        mBottomAnimator?.start()
        // The thin bar is visible exactly when the bottom bar is hidden, and it switches at once
        // rather than after the fade.
        setBottomSeekBarState(!show)
    }

    private fun setCenterContainerState(show: Boolean) {
        mStateIcon?.clearAnimation()
        cancelCenterAnimation()
        mCenterAnimator = ObjectAnimator.ofFloat(mStateIcon, "alpha", (if (show) 0 else 1).toFloat(), (if (show) 1 else 0).toFloat()).setDuration(300)
        mCenterAnimator?.addListener(StateIconFadeListener(show, this@VideoDetailControllerCover))
        mCenterAnimator?.start()
    }

    /**
     * 底部容器淡入淡出动画监听。
     */
    private class BottomFadeListener constructor(private val state: Boolean, val cover: VideoDetailControllerCover) : AnimatorListenerAdapter() {

        /**
         * Makes the container visible as a show fade starts, so the fade is seen from alpha 0.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (state) {
                cover.mBottomContainer?.visibility = View.VISIBLE
            }
        }

        /**
         * Sets GONE only after a hide fade ends; until then the container still counts as shown.
         */
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!state) {
                cover.mBottomContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * 顶部容器淡入淡出动画监听。
     */
    private class TopFadeListener constructor(private val state: Boolean, val cover: VideoDetailControllerCover) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (state) {
                cover.mTopContainer?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!state) {
                cover.mTopContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * 播放状态图标淡入淡出动画监听。
     */
    private class StateIconFadeListener constructor(private val state: Boolean, val cover: VideoDetailControllerCover) : AnimatorListenerAdapter() {

        /**
         * Same pattern as the other fade listeners, applied to the play-state icon.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (state) {
                cover.mStateIcon?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!state) {
                cover.mStateIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * cancel() runs before the listeners are removed, so a fade that is still running gets its end
     * callback: a cancelled hide leaves the view GONE and a cancelled show leaves it VISIBLE.
     */
    private fun cancelTopAnimation() {
        if (mTopAnimator != null) {
            mTopAnimator!!.cancel()
            mTopAnimator!!.removeAllListeners()
            mTopAnimator!!.removeAllUpdateListeners()
        }
    }

    private fun cancelBottomAnimation() {
        if (mBottomAnimator != null) {
            mBottomAnimator!!.cancel()
            mBottomAnimator!!.removeAllListeners()
            mBottomAnimator!!.removeAllUpdateListeners()
        }
    }

    private fun cancelCenterAnimation() {
        if (mCenterAnimator != null) {
            mCenterAnimator!!.cancel()
            mCenterAnimator!!.removeAllListeners()
            mCenterAnimator!!.removeAllUpdateListeners()
        }
    }

    /**
     * Decides the direction from the bottom container's visibility alone.
     */
    private fun toggleController() {
        setControllerState(!isControllerShow())
    }

    /**
     * 用于自动隐藏控制视图。
     */
    private class HiddenMessageHandler(cover: VideoDetailControllerCover, looper: Looper) : Handler(looper) {

        private val cover: VideoDetailControllerCover

        init {
            this.cover = cover
        }

        /**
         * Only the hide code is handled; a message with any other what value is ignored.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_CODE_DELAY_HIDDEN_CONTROLLER -> {
                    PLog.d(cover.tag.toString(), "msg_delay_hidden...")
                    // Hides all three parts with fades, and the hide path clears any other pending
                    // hide message.
                    cover.setControllerState(false)
                }
            }
        }
    }

    companion object {
        /**
         * The what value for auto-hide messages, posted by sendDelayHiddenMessage and removed by
         * removeDelayHiddenMessage.
         */
        private const val MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101
    }
}
