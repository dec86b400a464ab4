/*
 * Holds a nullable coupon list and a nullable next string as plain Java fields.
 */
package com.ralvador.mall.model

class CouponListWrapperModel {
    @JvmField var list: List<@JvmSuppressWildcards CouponItemModel>? = null
    @JvmField var next: String? = null
}
