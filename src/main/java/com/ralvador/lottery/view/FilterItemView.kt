/*
 * Displays one competition option in the score list's filter popup. The constructors inflate a
 * name label and a check mark. update then copies the competition name and mirrors its check flag
 * into both the check mark and the view's activated state.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.lottery.R
import com.ralvador.news.model.lottery.ScoreDetailModel

/**
 *
 * @Description 比分列表页面 筛选弹窗里面的选项
 */
class FilterItemView: RelativeLayout {


    private var tvItemName: TextView? = null
    private var ivChecked: ImageView? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr){
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.filter_item_view, this)
        tvItemName = findViewById(R.id.tv_match_name)
        ivChecked = findViewById(R.id.iv_checked)
    }

    fun update(competitionEntity: ScoreDetailModel.CompetitionEntity) {
        // Every update makes the item visible, whatever state it had before.
        visibility = View.VISIBLE
        tvItemName?.text = competitionEntity.name
        // Only check == 1 counts as selected; 0 or any other value clears both the activated state
        // and the mark.
        if (competitionEntity.check == 1) {
            isActivated = true
            ivChecked?.visibility = View.VISIBLE
        } else {
            isActivated = false
            ivChecked?.visibility = View.GONE
        }
    }

}
