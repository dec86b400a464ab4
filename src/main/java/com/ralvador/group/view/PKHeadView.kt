/*
 * Head view for a PK match: onFinishInflate caches the two teams' icons and names, the score and a
 * banner view, and setupHeadView fills them from a PKStartModel, delegating the score to setScore.
 */
package com.ralvador.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.group.R
import com.ralvador.news.model.PKStartModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView

/**
 * PK 头部布局
 */
class PKHeadView : RelativeLayout {
    private var mTeamBIcon: UnifyImageView? = null
    private var mTeamAIcon: UnifyImageView? = null
    private var mTeamBName: TextView? = null
    private var mTeamAName: TextView? = null
    private var mScore: TextView? = null
    private var mHeadBannerView: UnifyImageView? = null
    private var mContext: Context? = null

    /**
     * Only the three-argument constructor stores mContext; this one leaves it null.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTeamAIcon = findViewById(R.id.team_a_ico)
        mTeamBIcon = findViewById(R.id.team_b_ico)
        mTeamAName = findViewById(R.id.team_a_name)
        mTeamBName = findViewById(R.id.team_b_name)
        mScore = findViewById(R.id.score)
        mHeadBannerView = findViewById(R.id.banner)
    }

    /**
     * A null or empty score leaves the text already shown unchanged.
     */
    fun setScore(score: String?) {
        if (!TextUtils.isEmpty(score)) {
            mScore?.text = score
        }
    }

    fun setupHeadView(`response`: PKStartModel?) {
        // A null model returns without touching any view.
        if (`response` == null) return
        // A missing side clears its icon and name with empty strings, so data from an earlier call
        // does not remain; team A is the home side, team B the guest.
        if (`response`.home == null) {
            mTeamAIcon?.setImageURI("")
            mTeamAName?.text = ""
        } else {
            mTeamAIcon?.setImageURI(AppUtils.E2(`response`.home?.avatar))
            mTeamAName?.text = `response`.home?.username
        }
        if (`response`.guest == null) {
            mTeamBIcon?.setImageURI("")
            mTeamBName?.text = ""
        } else {
            mTeamBIcon?.setImageURI(AppUtils.E2(`response`.guest?.avatar))
            mTeamBName?.text = `response`.guest?.username
        }
        setScore(`response`.score)
    }
}
