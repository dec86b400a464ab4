package com.ralvador.mall.model

/**
 * All fields start null, and insurance_cnt is held as a string.
 */
class InsuranceOrderModel {
    var insurance_cnt: String? = null
    var product: OrderModel? = null
    var application_id: String? = null
    var address: String? = null
    var head_title: String? = null
    var head_detail: String? = null
}
