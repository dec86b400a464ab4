/*
 * Wraps a coupon-receive response as an integer code, nullable data and message, and can be handed
 * around as an AdapterItem.
 */
package com.ralvador.mall.model

import com.alvoro.kit.adapter.AdapterItem

class CouponReceiveResponseWrapperModel : AdapterItem {
    var code: Int = 0
    @JvmField var data: CouponReceiveResponseModel? = null
    var message: String? = null
}
