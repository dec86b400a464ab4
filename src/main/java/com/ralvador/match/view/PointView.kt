/*
 * Shows one recharge option: it inflates view_point into itself and fills the points, price, medal
 * time and medal image from the entity given to setData. The read-only properties read their
 * values from the last entity stored by setData, so they are null until setData is called with a
 * non-null entity.
 */
package com.ralvador.match.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.match.R
import com.ralvador.news.entity.RechargeEntity
import com.ralvador.news.view.UnifyImageView

class PointView @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null,) : RelativeLayout(context, attrs) {

    private val num: TextView
    private val days: TextView
    private val ward: TextView
    private val medalImage: UnifyImageView

    /**
     * Holds the entity from the latest setData call; it is replaced on each call and backs every
     * getter above.
     */
    private var mCurrency: RechargeEntity.CurrencyEntity? = null

    val productId: String?
        get() {
            return mCurrency?.product_id
        }

    val productPrice: String?
        get() {
            return mCurrency?.product_price
        }

    val dqdPoint: String?
        get() {
            return mCurrency?.dqd_point
        }

    val medal_time: String?
        get() {
            return mCurrency?.medal_time
        }

    val medal_title: String?
        get() {
            return mCurrency?.medal_title
        }

    init {
        // Inflates with this as parent and attaches it, so the findViewById calls below search the
        // inflated children.
        inflate(context, R.layout.view_point, this)
        num = findViewById(R.id.num)
        days = findViewById(R.id.days)
        ward = findViewById(R.id.ward)
        medalImage = findViewById(R.id.medal_image)
    }

    fun setData(currency: RechargeEntity.CurrencyEntity?) {
        mCurrency = currency
        num.text = currency?.dqd_point
        // Price and medal time go through format strings, so a null entity still sets text on
        // these two views rather than clearing them.
        ward.text = context.getString(R.string.format_rmb, mCurrency?.product_price)
        days.text = context.getString(R.string.format_tips, mCurrency?.medal_time)
        val medalImage = medalImage
        medalImage.setImageURI(mCurrency?.medal_image)
    }
}
