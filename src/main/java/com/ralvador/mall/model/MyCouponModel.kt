/*
 * Wraps a list of coupon entries, each with status flags and a checked state for selection.
 */
package com.ralvador.mall.model

class MyCouponModel {
    var list: List<ListEntity>? = null

    class ListEntity {
        var id: Int = 0
        var start_time: String? = null
        var end_time: String? = null
        var condition: String? = null
        var scope: String? = null
        var amount: String? = null
        var coupon_id: Int = 0
        var status: Int = 0
        var status_str: String? = null
        var coupon_scheme: String? = null
        var isChecked: Boolean = false
        @get:JvmName("isCan_use")
        var can_use: Boolean = false

        /**
         * Status 2 means usable and 3 means out; any other status is neither.
         */
        val isUsable: Boolean
            get() = status == 2
        val isOut: Boolean
            get() = status == 3

        /**
         * Same effect as assigning isChecked directly.
         */
        fun setIsChecked(isChecked: Boolean) {
            this.isChecked = isChecked
        }
    }
}
