/*
 * Holds a shop call's outcome as a single flag, which starts as false.
 */
package com.ralvador.mall.model

class ShopResultModel {
    var success: Boolean = false
}
