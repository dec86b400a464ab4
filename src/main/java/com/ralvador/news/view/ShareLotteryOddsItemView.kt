/*
 * A TextView that shows an odds string and uses its selected state to mark the entry.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

class ShareLotteryOddsItemView : TextView {

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    private val mContext:Context

    fun setData(oddsStr:String?,win:String){
        text = oddsStr
        if(TextUtils.isEmpty(win)){
            isSelected = false
        }else{
            // Only the exact string "1" selects the view; "0", "2" or " 1" leave it unselected, as
            // does an empty win.
            isSelected = "1" == win
        }
    }
}
