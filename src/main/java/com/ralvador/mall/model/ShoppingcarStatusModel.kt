/*
 * Holds three nullable strings, title, key and color, with no logic.
 */
package com.ralvador.mall.model

/**
 * 购物车检测
 */
class ShoppingcarStatusModel {
    var title : String? = null
    var key : String? = null
    var color : String? = null
}
