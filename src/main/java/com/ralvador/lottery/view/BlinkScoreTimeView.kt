/*
 * Shows a score-time label next to a blinking marker view, inflated once in every constructor.
 * setText decides both visibilities from whether there is text and whether it should blink. The
 * views themselves are not read back, so callers drive all state.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvato.core.R

class BlinkScoreTimeView : LinearLayout {

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * These initializers run before each constructor body, so initViews fills them in afterward
     * and they are not reset.
     */
    private var mScoreTimeTv: TextView? = null
    private var mBlinkView: TimeSecondView? = null

    private fun initViews() {
        // Inflated with no parent and added afterward, so the layout's root layout parameters are
        // not applied and addView's defaults are used.
        val view = LayoutInflater.from(context).inflate(R.layout.view_blink_score_time, null)
        mScoreTimeTv = view.findViewById(R.id.tv_score_time)
        mBlinkView = view.findViewById(R.id.view_time_second)
        addView(view)
    }

    fun setText(text: String?, isBlink: Boolean) {
        // With no text, both views turn INVISIBLE, keeping their space so the row does not shift.
        if (text.isNullOrEmpty()) {
            mScoreTimeTv?.visibility = View.INVISIBLE
            mBlinkView?.visibility = View.INVISIBLE
        } else {
            mScoreTimeTv?.visibility = View.VISIBLE
            mScoreTimeTv?.text = text
            if (isBlink) {
                mBlinkView?.visibility = View.VISIBLE
            } else {
                mBlinkView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The value goes straight to TextView.setTextColor, which reads it as a color value and not as
     * a resource id.
     */
    fun setTextColor(resourcesId: Int) {
        mScoreTimeTv?.setTextColor(resourcesId)
    }

}
