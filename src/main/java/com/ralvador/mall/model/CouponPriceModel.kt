/*
 * Carries the discount and pay amounts as nullable strings rather than numbers.
 */
package com.ralvador.mall.model

class CouponPriceModel {
    /**
     * 优惠金额
     */
    var discount: String? = null
    /**
     * 支付金额
     */
    var pay_price: String? = null
}
