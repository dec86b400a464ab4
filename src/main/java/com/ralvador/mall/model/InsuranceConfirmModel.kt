package com.ralvador.mall.model

class InsuranceConfirmModel {
    var isSelected: Boolean = false
    var type: Int = 0
    var text: String = "平台赠送，退货可获运费理赔"
    var num: Int = 0
    var price: Double = 0.0
    var url: String? = null

    /**
     * Only type 2 gives true; every other type gives false.
     */
    val isByUser: Boolean
        get() = type == 2
}
