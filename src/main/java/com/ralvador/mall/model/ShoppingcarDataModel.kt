/*
 * Top-level cart data: warehouse groups, total price and tips as text, coupons and a split flag.
 */
package com.ralvador.mall.model

class ShoppingcarDataModel {
    var list : List<ShoppingCarWareHouseModel>? = null
    var total_price : String? = null
    var tips : String? = null
    var coupon : List<CouponItemModel>? = null
    var is_split: Boolean = false
}
