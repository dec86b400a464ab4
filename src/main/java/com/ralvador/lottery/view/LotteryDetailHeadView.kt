package com.ralvador.lottery.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralvador.lottery.R
import com.ralvador.news.entity.LotteryDataEntity

/**
 * The expert's card at the top of the expert detail screen: portrait, name, tag and introduction,
 * taken from the answer's expert info (or the entity itself when it carries none).
 */
class LotteryDetailHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_lottery_detail_head, this)
    }

    private val mAvatar: SimpleDraweeView = findViewById(R.id.lottery_head_avatar)
    private val mName: TextView = findViewById(R.id.lottery_head_name)
    private val mTag: TextView = findViewById(R.id.lottery_head_tag)
    private val mIntroduction: TextView = findViewById(R.id.lottery_head_introduction)

    fun setData(entity: LotteryDataEntity?) {
        val expert = entity?.expertInfo ?: entity ?: return
        if (!TextUtils.isEmpty(expert.headPortrait)) {
            mAvatar.setImageURI(expert.headPortrait)
        }
        mName.text = expert.expertName
        mTag.text = expert.expertTag
        mTag.visibility = if (TextUtils.isEmpty(expert.expertTag)) GONE else VISIBLE
        mIntroduction.text = expert.introduction
    }
}
