/*
 * Holds discount name, amount and rule scheme fields. The nested ImageEntity carries an image url
 * with integer width and height.
 */
package com.ralvador.mall.model

class DiscountModel {
    var rule_scheme_title: String?= null
    @JvmField var rule_scheme: String?= null
    var name: String?= null
    @JvmField var amount: String?= null
    class ImageEntity {
        var url: String?= null
        var width: Int = 0
        var height: Int = 0
    }
}
