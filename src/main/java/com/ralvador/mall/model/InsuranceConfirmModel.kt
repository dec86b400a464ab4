/*
 * Mutable insurance option with selection flag, type, text, count, price and link, exposed as
 * plain Java fields.
 */
package com.ralvador.mall.model

class InsuranceConfirmModel {
    @JvmField var isSelected: Boolean = false
    @JvmField var type: Int = 0
    @JvmField var text: String = "平台赠送，退货可获运费理赔"
    @JvmField var num: Int = 0
    @JvmField var price: Double = 0.0
    @JvmField var url: String? = null

    /**
     * Only type 2 counts as chosen by the user; the default type 0 gives false.
     */
    val isByUser: Boolean
        get() = type == 2
}
