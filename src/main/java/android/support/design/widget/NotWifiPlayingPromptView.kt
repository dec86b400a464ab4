/*
 * Shows a text prompt that slides in, then slides out and disappears 1200 ms later. show starts
 * the inbound animation and schedules runnable. runnable starts translateLeft, and that
 * animation's end listener sets the view to GONE.
 */
package android.support.design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import com.renvato.core.R

/**
 * 视频非Wifi播放继续提示
 */
class NotWifiPlayingPromptView : AppCompatTextView {

    private var runnable: Runnable? = null
    private var translateLeft: Animation? = null
    private var translateRight: Animation? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // translateLeft is read when the runnable runs, not when it is created, so loading the
        // animations afterward still works.
        runnable = Runnable {
            startAnimation(translateLeft)
        }

        translateRight = AnimationUtils.loadAnimation(context, com.renvato.core.R.anim.translate_right)
        translateLeft = AnimationUtils.loadAnimation(context, com.renvato.core.R.anim.translate_left)

        translateLeft?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    fun show() {
        // Stops any slide-out that is still running, so the view becomes visible and starts again
        // from the inbound animation.
        this.clearAnimation()
        visibility = View.VISIBLE
        startAnimation(translateRight)
        // Dropping the pending runnable first makes repeated calls restart the 1200 ms timer
        // instead of queuing several slide-outs.
        this.removeCallbacks(runnable)
        this.postDelayed(runnable, 1200)
    }
}
