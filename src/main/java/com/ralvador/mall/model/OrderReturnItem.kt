/*
 * Plain holder for one returned line item's unit-price label, price text and count.
 */
package com.ralvador.mall.model

class OrderReturnItem {
    @JvmField var unit_price: String? = null;  //单价名称
    var price_show_msg: String? = null; //特价显示文案
    var price: String? = null; //订单金额
    @JvmField var count= 0; //数量
}
