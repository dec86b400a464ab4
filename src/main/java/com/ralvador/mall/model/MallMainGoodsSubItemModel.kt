/*
 * Pairs two products, one for the left slot and one for the right.
 */
package com.ralvador.mall.model

class MallMainGoodsSubItemModel {
    var right: ProductModelData? = null
    var left: ProductModelData? = null
}
