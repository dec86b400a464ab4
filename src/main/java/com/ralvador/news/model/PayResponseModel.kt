/*
 * Holds fields of a pay response. shouldJumpToOrderAll returns true only when order_type is
 * exactly 2.
 */
package com.ralvador.news.model

class PayResponseModel {
    @JvmField var created_at: String? = null
    @JvmField var has_pay: Boolean = false
    @JvmField var order_type: Int = 0
    @JvmField var pay_price: String? = null
    @JvmField var pay_time: String? = null
    fun shouldJumpToOrderAll(): Boolean {
        return order_type == 2
    }
}
