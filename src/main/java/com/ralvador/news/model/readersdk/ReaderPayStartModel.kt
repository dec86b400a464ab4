/*
 * Holds the fields returned when an order is created. isWeixin and isAlipay compare pay_type
 * against exact lowercase strings, so a null or differently cased type matches neither.
 */
package com.ralvador.news.model.readersdk

/**
 * Desc:创建订单返回
 */
class ReaderPayStartModel {
    var out_order_no:String?=null
    var price:String?=null
    var pay_type:String?=null
    var app_id:String?=null
    var app_secret:String?=null
    var open_id:String?=null

    fun isWeixin():Boolean{
        return "weixin" == pay_type
    }

    fun isAlipay():Boolean{
        return "alipay" == pay_type
    }
}
