/*
 * Mutable insurance record holding count, text, price, status text and scheme name.
 */
package com.ralvador.mall.model

class InsuranceModel {
    @JvmField var num: Int = 0
    var text: String? = null
    @JvmField var price: Double = 0.toDouble()
    var status_text: String? = null
    @JvmField var ins_scheme: String? = null
}
