/*
 * Shows a top banner that slides in, hides itself four seconds later, and can be dismissed early
 * by an upward swipe or a call to hide. initView inflates the layout and loads both animations.
 * show and hide only start animations on the inner layout; the end listener of the upward
 * animation is what finally sets the layout to GONE. Clicks on the setting button are handled by
 * whatever listener the caller passes in.
 */
package android.support.design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvato.core.R

/**
 * 自动播放设置顶部view
 */
class NotWifiAutoplaySettingView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }
    /**
     * These are assigned in initView, which each constructor calls after these initializers have
     * run, so the null defaults do not overwrite the found views.
     */
    private var mLayout: RelativeLayout? = null
    private var mGoToSetting: TextView? = null
    private var translateUp: Animation? = null
    private var translateDown: Animation? = null
    private var touchDownY: Float = 0f
    private var touchUpY: Float = 0f

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.not_wifi_autoplay_setting_view, this, true)
        mLayout = findViewById(R.id.not_wifi_autoplay_setting_layout)
        mGoToSetting = findViewById(R.id.not_wifi_autoplay_setting)

        translateUp = AnimationUtils.loadAnimation(this.context, R.anim.translate_up2)
        translateUp?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            // The banner stays visible for the whole slide-up and only disappears once the
            // slide-up finishes.
            override fun onAnimationEnd(animation: Animation?) {
                mLayout?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })

        translateDown = AnimationUtils.loadAnimation(this.context, R.anim.translate_down2)

        // A swipe up of more than 60px hides the view
        mLayout?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    touchUpY = event.y

                    // Y grows downward, so a press at 200 released at 120 gives 80, which exceeds
                    // 60 and hides the banner; a downward drag gives a negative difference and is
                    // ignored.
                    if (touchDownY - touchUpY > 60) {
                        hide()
                    }
                }
            }
            // Consuming every event, including ACTION_DOWN, is what lets the layout receive the
            // later ACTION_UP.
            true
        }
    }

    fun hide() {
        mLayout!!.startAnimation(translateUp)
    }

    fun setSettingBtnOnClickListener(listener: View.OnClickListener?) {
        mGoToSetting!!.setOnClickListener(listener)
    }

    fun show() {
        mLayout!!.visibility = View.VISIBLE
        mLayout!!.startAnimation(translateDown)
        // Schedules the automatic slide-up 4000 ms after the banner appears.
        postDelayed({ hide() }, 4000)
    }
}
