/*
 * A playback controller overlay for a video player. It inflates a layout with a top bar, a bottom
 * bar, a centre play/pause icon, a draggable seek bar and a thin bottom progress bar, and keeps
 * them in step with timer updates, player events and shared group values. onReceiverBind finds the
 * views and registers listeners. onCoverAttachedToWindow then reads the group values to set the
 * title, the top-bar flag and the full-screen icon. Taps and the LoveView toggle go through
 * toggleController, which fades the three areas over 300 ms and, when showing, schedules an
 * auto-hide 5 seconds later on a main-looper Handler. Dragging the seek bar suspends timer-driven
 * progress and posts a debounced seek request.
 */
package com.ralvador.videolib.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.ralvador.news.util.ScreenUtils
import com.ralvador.videolib.view.LoveView
import com.renrebex.video.R
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.BundlePool
import com.kk.taurus.playerbase.player.OnTimerUpdateListener
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.receiver.IReceiverGroup
import com.kk.taurus.playerbase.touch.OnTouchGestureListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.ralvador.news.util.TimeFormatUtil

@NBSInstrumented
class ControllerCover(context: Context?) : BaseCover(context), OnTimerUpdateListener, OnTouchGestureListener, View.OnClickListener {
    /**
     * View references stay null until onReceiverBind runs. Every access uses a safe call, so UI
     * calls made before binding do nothing.
     */
    var mTopContainer: View? = null
    var mBottomContainer: View? = null
    var mBackIcon: ImageView? = null
    var mStateIcon: ImageView? = null
    var mCurrTime: TextView? = null
    var mTotalTime: TextView? = null
    var mSwitchScreen: ImageView? = null
    var mSeekBar: SeekBar? = null
    var mBottomSeekBar: SeekBar? = null
    var mLove: LoveView? = null
    /**
     * Holds the last bufferPercent from onTimerUpdate and is reset to 0 on a new data source. It
     * is scaled by duration / 100 to give the secondary progress of both bars.
     */
    private var mBufferPercentage = 0
    /**
     * Told the target visibility before the controller areas start animating.
     */
    private var mOnToggleListener: OnToggleListener? = null
    /**
     * When false, the top container is forced to GONE instead of being faded.
     */
    private var mControllerTopEnable = false
    var mTopTitle: TextView? = null
    /**
     * The running animators are kept so the next state change can cancel them first, which stops
     * two fades from fighting over alpha or leaving stale visibility listeners.
     */
    private var mTopAnimator: ObjectAnimator? = null
    private var mBottomAnimator: ObjectAnimator? = null
    private var mCenterAnimator: ObjectAnimator? = null
    /**
     * A pattern from TimeFormatUtil.formatPattern, recomputed from the duration on every timer
     * tick and used for both time labels.
     */
    private var mTimeFormat: String? = null
    /**
     * A value of -1 means no seek has been requested; mSeekEventRunnable ignores negative values.
     */
    private var mSeekProgress = -1
    /**
     * Set to false when a drag ends, so timer ticks cannot pull the bar back to the old position
     * before the seek lands. The -99015 and -99014 events and the "timer_update_enable" group
     * value set it again.
     */
    private var mTimerUpdateProgressEnable = true
    /**
     * This one handler carries both the auto-hide message and the seek runnable, so
     * onReceiverUnBind must clear both.
     */
    private val mHandler: Handler = DelayHiddenHandler(this, Looper.getMainLooper())
    /**
     * Handles only MSG_CODE_DELAY_HIDDEN_CONTROLLER and hides every controller area through the
     * same path a second tap would use.
     */
    internal class DelayHiddenHandler(private val ref: ControllerCover, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CODE_DELAY_HIDDEN_CONTROLLER) {
                com.kk.taurus.playerbase.log.PLog.d(ref.tag.toString(), "msg_delay_hidden...")
                ref.setControllerState(false)
            }
        }
    }

    override fun getCoverLevel(): Int {
        return levelLow(1)
    }

    /**
     * The layout is inflated without a parent, and every id looked up in onReceiverBind must exist
     * in it.
     */
    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_controller_cover, null)
    }

    /**
     * Runs on each attach. The order matters: setScreenIconLayout runs after setScreenSwitchEnable
     * and can turn the icon back to GONE.
     */
    protected override fun onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow()
        setTitle(groupValue["data_source"] as DataSource?)
        mControllerTopEnable = groupValue.getBoolean("controller_top_enable", false)
        if (!mControllerTopEnable) {
            setTopContainerState(false)
        }
        setScreenSwitchEnable(groupValue.getBoolean("screen_switch_enable", true))
        setScreenIconLayout(false)
        // Syncs the icon with the current player state using the same mapping as the -99031 event.
        // Any other state leaves the icon as it was.
        if (playerStateGetter != null && playerStateGetter!!.state == 4) {
            mStateIcon?.isSelected = true
        } else if (playerStateGetter?.state == 3) {
            mStateIcon?.isSelected = false
        }
    }

    /**
     * Hides the three areas at once, without animation, and drops any pending auto-hide, so a
     * reattached cover starts hidden.
     */
    protected override fun onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow()
        mTopContainer?.visibility = View.GONE
        mBottomContainer?.visibility = View.GONE
        mStateIcon?.visibility = View.GONE
        removeDelayHiddenMessage()
    }

    /**
     * Views exist only once the cover view is created. Every listener registered here is removed
     * again in onReceiverUnBind.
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
        // The thin bottom bar only displays progress and cannot be dragged.
        mBottomSeekBar?.isEnabled = false
        mLove = findViewById(R.id.root)
        mSeekBar?.setOnSeekBarChangeListener(onSeekBarChangeListener)
        groupValue.registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener)
        // A toggle from the LoveView reuses the tap path. A show publishes
        // "controller_loveview_show" for other receivers.
        mLove?.setLoveViewShowListener(object : LoveView.OnLoveViewShowListener {
            override fun toggle() {
                toggleController()
            }

            override fun show() {
                groupValue.putBoolean("controller_loveview_show", true, true)
            }
        })
    }

    /**
     * Cancels the animators and strips their listeners so none of them touches views later, then
     * unregisters from group values and clears both handler entries.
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

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.cover_player_controller_image_view_back_icon) {
            // The back icon and the switch icon only raise receiver events (-100 here, -104
            // below); other receivers act on them.
            notifyReceiverEvent(-100, null)
        } else if (id == R.id.cover_player_controller_image_view_play_state) {
            // a selected state icon means playback is paused
            val selected = mStateIcon?.isSelected ?: false
            if (selected) {
                requestResume(null)
            } else {
                requestPause(null)
            }
            // The icon flips at once, without waiting for the -99031 state event, which later sets
            // the same value.
            mStateIcon?.isSelected = !selected
        } else if (id == R.id.cover_player_controller_image_view_play_state) {
        } else if (id == R.id.cover_player_controller_image_view_switch_screen) {
            notifyReceiverEvent(-104, null)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Prefers the data source title and falls back to its data string. If both are empty, or the
     * source is null, the previous title text stays.
     */
    private fun setTitle(dataSource: DataSource?) {
        if (dataSource != null) {
            val title = dataSource.getTitle()
            if (!TextUtils.isEmpty(title)) {
                setTitle(title)
                return
            }
            val path = dataSource.data
            if (!TextUtils.isEmpty(path)) {
                setTitle(path)
            }
        }
    }

    /**
     * Places and shows the full-screen switch icon only for wide videos, using width and height
     * strings from the data source extras. A missing or unparsable dimension stays 0, which hides
     * the icon.
     */
    private fun setScreenIconLayout(isFullScreen: Boolean) {
        val dataSource = groupValue["data_source"] as DataSource?
        if (dataSource != null && dataSource.getExtra() != null) {
            val dzVideoWidth = dataSource.getExtra()["data_source_video_width"] as String?
            val dzVideoHeight = dataSource.getExtra()["data_source_video_height"] as String?
            val dzVideoSafe = dataSource.getExtra()["data_source_is_from_video"] as String?
            val dzVideoType = dataSource.getExtra()["data_source_video_type"] as String?
            val dzFromDz = dataSource.getExtra()["data_source_from_dz"] as String?
            var width = 0.0f
            if (!TextUtils.isEmpty(dzVideoWidth)) {
                try {
                    width = dzVideoWidth!!.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            var height = 0.0f
            if (!TextUtils.isEmpty(dzVideoHeight)) {
                try {
                    height = dzVideoHeight!!.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // The bottom bar margins are adjusted from the "data_source_from_dz" extra whether or
            // not the icon is shown.
            setBottomSeekBarLayout("true" == dzFromDz)
            // The icon is considered only when "data_source_is_from_video" is empty or "false" and
            // both dimensions are non-zero.
            if ((TextUtils.isEmpty(dzVideoSafe) || "false" == dzVideoSafe)
                    && width != 0f && height != 0f) {
                // For example, 1920 x 1080 gives 0.5625, which is below 0.72, so the icon is
                // placed; 1080 x 1920 gives 1.78, so it is hidden.
                val hh = height / width
                if (hh < 0.72) { // only wide videos get a positioned, visible switch icon
                    // In full screen the icon sits 80 dp from the right edge and 100 dp from the
                    // bottom of the screen.
                    if (isFullScreen) {
                        val screenWidth = ScreenUtils.getScreenWidth(context)
                        layoutParams.leftMargin = screenWidth - ScreenUtils.dp2px(context, 80f)
                        val screenHeight = ScreenUtils.getScreenHeight(context)
                        layoutParams.topMargin = screenHeight - ScreenUtils.dp2px(context, 100f)
                        mSwitchScreen?.layoutParams = layoutParams
                    } else {
                        val screenWidth = ScreenUtils.getScreenWidth(context)
                        // In portrait the usable height is the full height minus 47 dp. The top
                        // margin is half of that plus half the scaled video height plus the status
                        // bar, which puts the icon just below a vertically centred video. For
                        // example, a screen width of 1080 with a ratio of 0.5625 gives newh 607,
                        // which adds 303.
                        val screenHeight = ScreenUtils.getFullHeight(context) - ScreenUtils.dp2px(context, 47f)
                        val differ = ScreenUtils.dp2px(context, 25f)
                        val newh = (screenWidth * hh).toInt()
                        layoutParams.topMargin = screenHeight / 2 + newh / 2 + ScreenUtils.getStatusBarHeight(context)
                        layoutParams.leftMargin = ScreenUtils.dp2px(context, 15f)
                        mSwitchScreen?.layoutParams = layoutParams
                    }
                    // Even for a wide video, the icon stays GONE when the "screen_switch_enable"
                    // group value is false (it defaults to true).
                    mSwitchScreen?.visibility = if (groupValue.getBoolean("screen_switch_enable", true)) View.VISIBLE else View.GONE
                    return
                }
            }
            // A video that is not wide gets plain wrap-content params, so no old margins are kept,
            // and the icon is hidden.
            mSwitchScreen?.layoutParams = layoutParams
            mSwitchScreen?.visibility = View.GONE
        } else {
            mSwitchScreen?.visibility = View.GONE
        }
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99015 -> {
                mTimerUpdateProgressEnable = true
            }
            -99014 -> {
                mTimerUpdateProgressEnable = true
            }
            // a new data source was set
            -99001 -> {
                // Resets the buffer, zeroes the labels and bars, shows the thin bar, and stores
                // the new source in the group values before setting the title.
                mBufferPercentage = 0
                if (mTimeFormat == null) {
                    // The pattern is only initialised when missing, so an earlier video's pattern
                    // stays until the first timer tick.
                    mTimeFormat = TimeFormatUtil.formatPattern(0L)
                }
                updateUI(0, 0)
                setBottomSeekBarState(true)
                val dataSource = bundle?.getSerializable("serializable_data") as DataSource?
                groupValue.putObject("data_source", dataSource)
                setTitle(dataSource)
            }
            // player state changed: 4 shows the paused icon, 3 the playing one
            -99031 -> {
                // A null bundle gives a null state, so neither branch runs.
                val state = bundle?.getInt("int_data")
                if(state == 4) {
                    mStateIcon?.isSelected = true
                } else if(state == 3) {
                    mStateIcon?.isSelected = false
                }
            }
            else -> {
            }
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {}
    override fun onPrivateEvent(eventCode: Int, bundle: Bundle?): Bundle? {
        when (eventCode) {
            -201 -> if (bundle != null) {
                // -201 carries the position and duration in int_arg1 and int_arg2. It redraws the
                // UI even while timer updates are suspended.
                updateUI(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"))
            }
            else -> {
            }
        }
        // This cover never sends a result back for private events.
        return null
    }

    override fun onDown(event: MotionEvent) {}
    override fun onSingleTapUp(event: MotionEvent) {
        // Turned off while "complete_show" is true, so taps do nothing over the completion view.
        if (!mGestureEnable) {
            return
        }
        toggleController()
    }

    /**
     * The current state is read from the bottom container's visibility. The listener gets the
     * target state first, then the thumb is refreshed and the areas are animated toward the
     * opposite state.
     */
    fun toggleController() {
        Log.d("TAG", "toggleController-----" + isControllerShow())
        if (mOnToggleListener != null) {
            mOnToggleListener!!.toggle(!isControllerShow())
        }
        setSeekBarThumb()
        setControllerState(!isControllerShow())
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {}
    override fun onEndGesture() {}
    override fun onDoubleTap(event: MotionEvent) {}
    private fun setTitle(text: String) {
        mTopTitle?.text = text
    }

    /**
     * Showing starts a 5 second auto-hide countdown, and hiding cancels any pending one. All three
     * areas follow the same state.
     */
    private fun setControllerState(state: Boolean) {
        if (state) {
            sendDelayHiddenMessage()
        } else {
            removeDelayHiddenMessage()
        }
        setTopContainerState(state)
        setBottomContainerState(state)
        setCenterContainerState(state)
    }

    private fun setTopContainerState(state: Boolean) {
        if (mControllerTopEnable) {
            mTopContainer?.clearAnimation()
            cancelTopAnimation()
            // A show fades alpha from 0 to 1 and a hide from 1 to 0 over 300 ms. The listener sets
            // VISIBLE when a show starts and GONE when a hide ends, so the fade stays visible.
            mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", if (state) 0f else 1.0f, if (state) 1.0f else 0f).setDuration(300)
            mTopAnimator?.addListener(TopAnimatorListener(state, this))
            mTopAnimator?.start()
        } else {
            mTopContainer?.visibility = View.GONE
        }
    }

    private fun setBottomContainerState(state: Boolean) {
        mBottomContainer?.clearAnimation()
        cancelBottomAnimation()
        mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", if (state) 0f else 1.0f, if (state) 1.0f else 0f).setDuration(300)
        mBottomAnimator?.addListener(BottomAnimatorListener(state, this))
        mBottomAnimator?.start()
        // The thin bar is the opposite of the controller: it hides while the full seek bar is
        // shown and returns when the controller hides.
        setBottomSeekBarState(!state)
    }

    private fun setCenterContainerState(state: Boolean) {
        mStateIcon?.clearAnimation()
        cancelCenterAnimation()
        mCenterAnimator = ObjectAnimator.ofFloat(mStateIcon, "alpha", if (state) 0f else 1.0f, if (state) 1.0f else 0f).setDuration(300)
        mCenterAnimator?.addListener(CenterAnimatorListener(state, this))
        mCenterAnimator?.start()
    }

    private fun setBottomSeekBarState(b: Boolean) {
        mBottomSeekBar?.visibility = if (b) View.VISIBLE else View.GONE
        // Publishes whether the thin bar is showing so other receivers can react.
        groupValue.putBoolean("controller_seekbar_show", b, true)
    }

    /**
     * Both views must have RelativeLayout params. When fromTalk is true they are lifted by 50 dp;
     * otherwise their bottom margins are reset to 0.
     */
    private fun setBottomSeekBarLayout(fromTalk: Boolean) {
        val layoutParams1 = mBottomSeekBar?.layoutParams as RelativeLayout.LayoutParams
        val layoutParams2 = mBottomContainer?.layoutParams as RelativeLayout.LayoutParams
        if (!fromTalk) {
            layoutParams1.bottomMargin = 0
            layoutParams2.bottomMargin = 0
        } else {
            layoutParams1.bottomMargin = ScreenUtils.dp2px(context, 50f)
            layoutParams2.bottomMargin = ScreenUtils.dp2px(context, 50f)
        }
    }

    /**
     * Receives the visibility the controller is about to move to, not the current one.
     */
    interface OnToggleListener {
        fun toggle(show: Boolean)
    }

    /**
     * Holds the target state from when the animation was created, so a later toggle cannot change
     * what this animation does at its end.
     */
    private class BottomAnimatorListener(val state: Boolean, val ref: ControllerCover) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (state) {
                ref.mBottomContainer?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!state) {
                ref.mBottomContainer?.visibility = View.GONE
            }
        }

    }

    private class CenterAnimatorListener(val state: Boolean, val ref: ControllerCover) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (state) {
                ref.mStateIcon?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!state) {
                ref.mStateIcon?.visibility = View.GONE
            }
        }

    }

    private class TopAnimatorListener(val state: Boolean, val ref: ControllerCover) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (state) {
                ref.mTopContainer?.visibility = View.VISIBLE
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!state) {
                ref.mTopContainer?.visibility = View.GONE
            }
        }

    }

    /**
     * cancel() runs before the listeners are removed, so an interrupted hide still reaches
     * onAnimationEnd and sets GONE. The following show restores VISIBLE in its onAnimationStart.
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

    private fun removeDelayHiddenMessage() {
        mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER)
    }

    private fun sendDelayHiddenMessage() {
        // Removing first means repeated shows restart the 5 second countdown instead of queuing
        // several hides.
        removeDelayHiddenMessage()
        mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, (5 * 1000).toLong())
    }

    /**
     * filterKeys limits callbacks to the five keys handled here. When "complete_show" is true it
     * hides the controller and blocks taps; when it is false, taps are allowed again but nothing
     * is shown.
     */
    private val mOnGroupValueUpdateListener: IReceiverGroup.OnGroupValueUpdateListener = object : IReceiverGroup.OnGroupValueUpdateListener {
        override fun onValueUpdate(key: String, value: Any) {
            when (key) {
                "complete_show" -> {
                    if (value as Boolean) {
                        setControllerState(false)
                    }
                    setGestureEnable(!value)
                }
                "controller_top_enable" -> {
                    mControllerTopEnable = value as Boolean
                    if (!mControllerTopEnable) {
                        setTopContainerState(false)
                    }
                }
                "timer_update_enable" -> {
                    mTimerUpdateProgressEnable = value as Boolean
                }
                "data_source" -> {
                    setTitle(value as DataSource?)
                }
                "isLandscape" -> {
                    // Orientation changes swap the icon image and recompute its position for full
                    // screen or portrait.
                    val isLandscape = value as Boolean
                    setSwitchScreenIcon(isLandscape)
                    setScreenIconLayout(isLandscape)
                }
            }
        }

        override fun filterKeys(): Array<String> {
            return arrayOf(
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable")
        }

    }

    private val onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set by updateUI comes with fromUser false and is ignored here, which avoids
            // feedback loops. Drags only move the labels and bars as a preview.
            if (!fromUser) {
                return
            }
            updateUI(progress, seekBar.max)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        @SensorsDataInstrumented
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // A seek is requested only on release, never during the drag.
            sendSeekEvent(seekBar.progress)
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    }

    /**
     * Debounces the seek: releases less than 300 ms apart send only the last progress value.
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
        // The position goes to requestSeek as "int_data" in a pooled bundle.
        val bundle = BundlePool.obtain()
        bundle.putInt("int_data", mSeekProgress)
        requestSeek(bundle)
    }
    /**
     * Cleared by the "complete_show" group value; checked by onSingleTapUp.
     */
    private var mGestureEnable = true

    private fun setGestureEnable(enable: Boolean) {
        mGestureEnable = enable
    }

    private fun setScreenSwitchEnable(enable: Boolean) {
        mSwitchScreen?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    private fun setSwitchScreenIcon(isLandscape: Boolean) {
        mSwitchScreen?.setImageResource(if (isLandscape) R.drawable.icon_exit_full_screen else R.drawable.icon_full_screen)
    }

    /**
     * Uses a Drawable stored under "controller_seek_bar_drawable" if there is one, otherwise the
     * default thumb. It is reapplied on every toggle, so group value changes take effect the next
     * time the controller shows.
     */
    private fun setSeekBarThumb() {
        val obj: Any? = groupValue["controller_seek_bar_drawable"]
        if (obj is Drawable) {
            mSeekBar?.thumb = obj
        } else {
            mSeekBar?.thumb = context.getDrawable(R.mipmap.seek_bar_progress_default)
        }
    }

    /**
     * Keeps both bars and both time labels on the same position and duration.
     */
    private fun updateUI(currPosition: Int, duration: Int) {
        setSeekProgress(currPosition, duration)
        setBottomSeekProgress(currPosition, duration)
        setCurrTime(currPosition)
        setTotalTime(duration)
    }

    private fun setTotalTime(duration: Int) {
        mTotalTime?.text = TimeFormatUtil.formatTime(mTimeFormat, duration)
    }

    private fun setCurrTime(progress: Int) {
        mCurrTime?.text = TimeFormatUtil.formatTime(mTimeFormat, progress)
    }

    private fun setSeekProgress(currPosition: Int, duration: Int) {
        // The max is set before the progress so that the new position is not clamped to an old
        // max.
        mSeekBar?.max = duration
        mSeekBar?.progress = currPosition
        // The buffer is a share of the duration; for example, 40 percent of 200000 gives a
        // secondary progress of 80000.
        setSecondProgress((mBufferPercentage * 1.0f / 100 * duration).toInt())
    }

    private fun setBottomSeekProgress(currPosition: Int, duration: Int) {
        // Brings the thin bar back while the controller is hidden. The group value is only
        // rewritten when the bar was not already visible.
        if (!isControllerShow()) {
            if (mBottomSeekBar?.visibility != View.VISIBLE) {
                setBottomSeekBarState(true)
            }
        }
        mBottomSeekBar?.max = duration
        mBottomSeekBar?.progress = currPosition
        mBottomSeekBar?.secondaryProgress = (mBufferPercentage * 1.0f / 100 * duration).toInt()
    }

    private fun isControllerShow(): Boolean {
        // The bottom container alone decides the shown state, because the top bar may be disabled.
        return mBottomContainer != null && mBottomContainer!!.visibility == View.VISIBLE
    }

    private fun setSecondProgress(second: Int) {
        mSeekBar?.secondaryProgress = second
    }

    override fun onTimerUpdate(currPosition: Int, duration: Int, bufferPercent: Int) {
        // Ticks are dropped while a seek is pending, so the dragged position is not overwritten.
        if (!mTimerUpdateProgressEnable) {
            return
        }
        // The pattern is rebuilt each tick because it depends on the duration.
        mTimeFormat = TimeFormatUtil.formatPattern(duration.toLong())
        mBufferPercentage = bufferPercent
        updateUI(currPosition, duration)
    }

    fun setOnToggleController(onToggleController: OnToggleListener?) {
        mOnToggleListener = onToggleController
    }

    companion object {
        /**
         * The only message code DelayHiddenHandler acts on; it is both sent and removed by this
         * value.
         */
        private const val MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101
    }
}
