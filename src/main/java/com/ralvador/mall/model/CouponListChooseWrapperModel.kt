package com.ralvador.mall.model

/**
 * Every field stays null until set, so callers must handle null lists.
 */
class CouponListChooseWrapperModel {
    var allow: List<CouponItemModel>? = null
    var deny: List<CouponItemModel>? = null
    var default_coupon: ArrayList<String>? = null
    var qa: String? = null
}
