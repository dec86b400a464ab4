/*
 * A plain key/value pair of nullable strings.
 */
package com.ralvador.mall.model

class GoodsPropertyModel {
    var key:String?=null
    var value:String?=null
}
