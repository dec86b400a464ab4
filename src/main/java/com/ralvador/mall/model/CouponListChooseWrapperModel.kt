/*
 * Holds nullable allow and deny coupon lists, a list of default coupon strings and a qa string,
 * exposed to Java as plain fields.
 */
package com.ralvador.mall.model

class CouponListChooseWrapperModel {
    @JvmField var allow: List<CouponItemModel>? = null
    @JvmField var deny: List<CouponItemModel>? = null
    @JvmField var default_coupon: ArrayList<String>? = null
    @JvmField var qa: String? = null
}
