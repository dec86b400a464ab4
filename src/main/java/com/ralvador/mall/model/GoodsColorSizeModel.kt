/*
 * Holds the state of the colour and size picker: option indices, chosen item code and the text
 * shown in the chosen-product dialog. hasValidChoose reads only color and size.
 */
package com.ralvador.mall.model

import com.alvoro.core.StringUtils

class GoodsColorSizeModel {

    /**
     * 已选产品规格，无可用库存」」
     * 已选产品规格,库存不足,仅剩*件」
     */
    fun hasValidChoose(): Boolean {
        // Returns true when either color or size is empty, meaning the selection is incomplete.
        // For example, color "red" with size "" gives true, and both set gives false.
        return StringUtils.instance.isEmpty(color) || StringUtils.instance.isEmpty(size)
    }

    /**
     * 当前颜色索引相对于Options中的位置信息
     */
    var colorValue = 0

    /**
     * 当前尺码索引相对于Options中的位置信息
     */
    var sizeValue = 0

    /**
     * 当前已选商品型号ID
     */
    @set:JvmName("setIsChoose")
    var isChoose: Boolean = false
    /**
     * Starts as an empty string rather than null, like the dialog text fields below.
     */
    var itemCode = ""

    /**
     * 已选产品dialog展示信息， 无可用库存
     */
    var price: String = ""

    /**
     * 已选产品dialog展示信息，当前型号的对应库存
     */
    var stock: String = ""

    /**
     * 已选产品dialog展示信息，当前颜色
     */
    var color: String = ""

    /**
     * 已选产品dialog展示信息，商品图
     */
    var imgUrl: String = ""

    /**
     * 已选产品dialog展示信息，尺码
     */
    var size: String = ""

    /**
     * 悬浮购物袋展示数量
     */
    var carNum = 0
    /**
     * Unlike the other strings here, shopId is nullable and starts as null.
     */
    var shopId: String? = null
}
