package com.ralvador.news.model

class PayResponseModel {
    var created_at: String? = null
    var has_pay: Boolean = false
    var order_type: Int = 0
    var pay_price: String? = null
    var pay_time: String? = null
    /**
     * True only when order_type is 2, so the default 0 gives false.
     */
    fun shouldJumpToOrderAll(): Boolean {
        return order_type == 2
    }
}
