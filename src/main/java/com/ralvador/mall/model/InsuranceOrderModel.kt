/*
 * Mutable holder pairing an insured order's product with its count, application id, address and
 * header texts.
 */
package com.ralvador.mall.model

class InsuranceOrderModel {
    @JvmField var insurance_cnt: String? = null
    @JvmField var product: OrderModel? = null
    @JvmField var application_id: String? = null
    var address: String? = null
    @JvmField var head_title: String? = null
    @JvmField var head_detail: String? = null
}
