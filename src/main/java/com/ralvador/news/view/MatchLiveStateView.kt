/*
 * Renders a match tag as a pill: the tag text in its own colour, an optional logo, and a
 * background chosen by dqd_tag. Child views are looked up in onFinishInflate, so setupView has to
 * run after inflation; before that, the null-safe calls leave the children untouched.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.danikula.videocache.ext.ColorParser
import com.ralvador.core.CoreApp
import com.ralvador.news.model.MatchModel
import com.ralvador.news.util.DensityUtils
import com.renvato.core.R

class MatchLiveStateView : ConstraintLayout {
    private var mTextView: TextView? = null
    private var mIconView: UnifyImageView? = null

    /**
     * Each constructor forces context to be non-null and throws if null is passed.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTextView = findViewById(R.id.living_btn)
        mIconView = findViewById(R.id.living_icon)
    }

    fun setupView(tag: MatchModel.MatchPlanTag?) {
        mTextView?.text = tag?.tag
        try {
            // If ColorParser cannot parse the colour string, the error is logged and the text
            // keeps its previous colour.
            mTextView?.setTextColor(ColorParser.parseColor(tag?.tag_color))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(tag?.logo)) {
            mIconView?.setImageURI(tag?.logo)
            mIconView?.visibility = View.VISIBLE
        } else {
            mIconView?.visibility = View.GONE
        }

        // dqd_tag 1 gives a rounded 8 dp fill with a 0.5 dp border, and 0 gives the same rounded
        // fill without a border. Any other value, or a null tag, clears the background.
        val table = when (tag?.dqd_tag) {
            "1" -> {
                GradientDrawable().apply {
                    setColor(resources.getColor(R.color.bg_match_tag_1))
                    cornerRadius = DensityUtils.instance.dpToPx(CoreApp.INSTANCE.appContext(), 8f).toFloat()
                    setStroke(DensityUtils.instance.dpToPx(CoreApp.INSTANCE.appContext(), 0.5f), ColorParser.parseColor("#FF30B444"))
                }
            }
            "0" -> {
                GradientDrawable().apply {
                    setColor(resources.getColor(R.color.bg_match_tag_2))
                    cornerRadius = DensityUtils.instance.dpToPx(CoreApp.INSTANCE.appContext(), 8f).toFloat()
                }
            }
            else -> null
        }
        background = table
        // Made visible on every call, even when tag is null.
        visibility = View.VISIBLE
    }
}
