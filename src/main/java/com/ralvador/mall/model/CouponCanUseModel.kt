/*
 * Carries two nullable integer lists, item_codes and quantities, with no behaviour.
 */
package com.ralvador.mall.model

class CouponCanUseModel {
    var item_codes: List<Int>? = null
    var quantities: List<Int>? = null
}
