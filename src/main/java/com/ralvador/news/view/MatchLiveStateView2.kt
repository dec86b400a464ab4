/*
 * Shows a match tag's text, optional colour and optional logo, without touching the background.
 * Views are dereferenced with !!, so setupView throws if it is called before onFinishInflate has
 * found both children.
 */
package com.ralvador.news.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.news.model.MatchModel
import com.renvato.core.R

class MatchLiveStateView2 : ConstraintLayout {
    private var mTextView: TextView? = null
    private var mIconView: UnifyImageView? = null

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTextView = findViewById(R.id.living_btn)
        mIconView = findViewById(R.id.living_icon)
    }

    fun setupView(tag: MatchModel.MatchPlanTag) {
        mTextView!!.text = tag.tag
        try {
            // An empty colour keeps the current text colour. An unparseable one makes
            // Color.parseColor throw, and that exception is caught and logged.
            if (!TextUtils.isEmpty(tag.tag_color)) {
                mTextView!!.setTextColor(Color.parseColor(tag.tag_color))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(tag.logo)) {
            mIconView!!.setImageURI(tag.logo)
            mIconView!!.visibility = View.VISIBLE
        } else {
            mIconView!!.visibility = View.GONE
        }

        // Shown on every call; nothing in this class hides the view itself.
        visibility = View.VISIBLE
    }
}
