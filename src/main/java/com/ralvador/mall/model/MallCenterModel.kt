/*
 * Plain holder, not Parcelable, for a mall center summary: a nested user record, integer order and
 * coupon counts that default to 0, and string time and discount values.
 */
package com.ralvador.mall.model

class MallCenterModel {

    @JvmField var user: UserModel? = null
    @JvmField var coupon_count: Int = 0
    @JvmField var wait_pay_count: Int = 0
    @JvmField var wait_deliver: Int = 0
    @JvmField var wait_receive: Int = 0
    var onlineTime: String? = null
    @JvmField var discount_amount: String? = null

    class UserModel {

        var id: String? = null
        @JvmField var username: String? = null
        var medal_desc: String? = null
        var medal_id: String? = null
        @JvmField var medal_url: String? = null
        var avatar: String? = null
    }
}
