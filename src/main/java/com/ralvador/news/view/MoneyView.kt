/*
 * Inflates view_money into itself and exposes the text of the num view as price.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralvador.news.R

class MoneyView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private val num: TextView
    private val ward: TextView

    /**
     * Reading price never gives null: after it is set to null, the getter returns "".
     */
    var price: String?
        get() = num.text.toString()
        set(price) {
            num.text = price
        }

    init {
        inflate(context, R.layout.view_money, this)
        num = findViewById(R.id.num)
        ward = findViewById(R.id.ward)
    }
}
