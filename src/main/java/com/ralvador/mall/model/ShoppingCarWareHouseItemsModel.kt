/*
 * Holds one cart entry of a warehouse group: its count, item data, coupons and timed-sale info.
 */
package com.ralvador.mall.model

class ShoppingCarWareHouseItemsModel {
    var id: String? = null
    var item_count : Int = 0
    var item_info : ShoppingCarModel? = null
    var coupon : List<CouponItemModel>? = null
    var limited_time_sales : LimitSaleCartModel? = null
}
