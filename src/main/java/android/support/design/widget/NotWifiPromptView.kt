/*
 * Prompt view with back, continue and don't-prompt buttons whose click handlers come from the
 * caller. initView inflates the layout and looks up its views. show and hide toggle the inner
 * layout rather than this view itself. displayTimeAndTraffic switches the prompt to its
 * time-and-size form. isInSameMonth and setLastTime read and write a stored prompt time through
 * AppSettings, so a caller can compare that time with the current month.
 */
package android.support.design.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.news.util.AppSettings
import com.renvato.core.R
import java.util.Date

/**
 * 视频非Wifi播放提示
 */
class NotWifiPromptView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }
    private var mBack: ImageView? = null
    private var mDonotPrompt: TextView? = null
    private var mContinuePlay: TextView? = null
    private var mVideoSizeTV: TextView? = null
    private var mPromptTV: TextView? = null
    private var mLayout: ConstraintLayout? = null

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.not_wifi_prompt_layout, this, true)
        mBack = findViewById(R.id.no_wifi_layout_back)
        mDonotPrompt = findViewById(R.id.donot_prompt_tv)
        mContinuePlay = findViewById(R.id.continue_play_tv)
        mLayout = findViewById(R.id.no_wifi_layout)
        mPromptTV = findViewById(R.id.no_wifi_tv)
        mVideoSizeTV = findViewById(R.id.video_size_tv)
    }

    fun displayTimeAndTraffic(time: String?, size: String?) {
        // Hides the back button and fills the size line with the time and size. Each value is
        // replaced by the not-available string when null or empty, so time "3:20" with a null size
        // shows "3:20" and the not-available text.
        mBack!!.visibility = View.GONE
        mPromptTV!!.setText(R.string.not_wifi_tip3)
        mVideoSizeTV!!.text = context.getString(R.string.video_size_new, if (TextUtils.isEmpty(time)) context.getString(R.string.not_available_tip) else time, if (TextUtils.isEmpty(size)) context.getString(R.string.not_available_tip) else size)
    }

    fun hide() {
        mLayout!!.visibility = View.GONE
    }

    /**
     * Returns true only when both year and month match, so the same month in a different year
     * returns false. Date interprets both times in the default time zone.
     */
    fun isInSameMonth(): Boolean {
        val currTime = System.currentTimeMillis()
        val lastTime = AppSettings.holder.getLastNotWifiPromptTime(context)
        val lastTimeObj = Date(lastTime)
        val currTimeObj = Date(currTime)
        return lastTimeObj.year == currTimeObj.year && lastTimeObj.month == currTimeObj.month
    }

    fun setBackListener(listener: OnClickListener?) {
        mBack!!.setOnClickListener(listener)
    }

    fun setContinueListener(listener: OnClickListener?) {
        mContinuePlay!!.setOnClickListener(listener)
    }

    fun setDonotPromptListener(listener: OnClickListener?) {
        mDonotPrompt!!.setOnClickListener(listener)
    }

    /**
     * Stores the given time for later isInSameMonth checks; this view never calls it itself.
     */
    fun setLastTime(time: Long) {
        AppSettings.holder.setLastNotWifiPromptTime(context, time)
    }

    fun show() {
        mLayout!!.visibility = View.VISIBLE
    }
}
