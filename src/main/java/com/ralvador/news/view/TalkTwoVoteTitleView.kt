/*
 * Shows a vote's title and description from a data-bound layout that is built once in init and
 * refilled by setupView.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.ext.visibleIf
import com.ralvador.news.model.VoteInfoModel
import com.renvato.core.databinding.ViewTalkVoteTitleContentBinding

/**
 * 详情标题
 */
class TalkTwoVoteTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var _binding: ViewTalkVoteTitleContentBinding? = null

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Inflated without a parent, so the layout's own root params are dropped; width
        // MATCH_PARENT (-1) and height WRAP_CONTENT (-2) are set here instead.
        _binding = ViewTalkVoteTitleContentBinding.inflate(LayoutInflater.from(mContext))
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -2)
        _binding?.root?.layoutParams = params
        addView(_binding?.root)
    }
    fun setupView(model: VoteInfoModel?){
        _binding?.voteInfo = model
        _binding?.titleView?.text = model?.title
        // A null model or an empty desc hides the description, and the title then shows no text.
        _binding?.contentView?.visibleIf(!TextUtils.isEmpty(model?.desc))
        _binding?.contentView?.text = model?.desc
    }
}
