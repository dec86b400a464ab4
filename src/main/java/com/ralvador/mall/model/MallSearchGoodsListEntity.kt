/*
 * A titled product list from search, with next and cart_num values, serializable as one object.
 */
package com.ralvador.mall.model

import java.io.Serializable

class MallSearchGoodsListEntity : Serializable {
    var title: String? = null
    var list: ArrayList<ProductModelData>? = null
    var next: String? = null
    var cart_num: Int = 0
}
