/*
 * Groups cart entries under one warehouse, with that group's price kept as text.
 */
package com.ralvador.mall.model

class ShoppingCarWareHouseModel {
    var warehouse : String? = null
    var items : List<ShoppingCarWareHouseItemsModel>? = null
    var price : String? = null
}
