/*
 * Binds one GiftEntity to the cell's icon, name and price views, which are found once the layout
 * has inflated. setGift must come after onFinishInflate; before that the views are still null, and
 * nothing shows.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.entity.GiftEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView

/**
 * One cell of the gift grid: the gift's icon, name and price; a checked gift shows selected.
 */
class GiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var giftIcon: UnifyImageView? = null
    private var giftName: TextView? = null
    private var giftPrice: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        giftIcon = findViewById(R.id.gift_icon)
        giftName = findViewById(R.id.gift_name)
        giftPrice = findViewById(R.id.gift_price)
    }

    fun setGift(gift: GiftEntity?) {
        // A null gift or icon passes an empty string to AppUtils.E2, and a null gift clears the
        // name and price.
        giftIcon?.setImageURI(AppUtils.E2(gift?.gift_icon ?: ""))
        giftName?.text = gift?.gift_name
        giftPrice?.text = gift?.gift_price
        // The selected state is set only when is_checked is true; a null gift unselects the cell.
        isSelected = gift?.is_checked() == true
    }
}
