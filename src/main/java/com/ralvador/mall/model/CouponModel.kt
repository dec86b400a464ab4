package com.ralvador.mall.model

/**
 * @description 优惠券
 *
 */
class CouponModel {
    /**
     * 是否新客优惠
     */
    @JvmField var is_first: Boolean = true
    /**
     * 优惠券位置，第几张,优惠券选择时判断用,只做临时选择时采用，
     */
    @JvmField var coupon_position: Int = -1
    /**
     * 优惠券数量
     */
    @JvmField var coupon_num: Int = 0
    /**
     * 优惠券可优惠的金额
     */
    @JvmField var coupon_price: Int = 0
}
