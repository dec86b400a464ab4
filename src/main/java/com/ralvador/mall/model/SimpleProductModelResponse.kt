/*
 * Holds six nullable product strings that SimpleProductModel.fromCustomResponseModel copies,
 * renaming three of them.
 */
package com.ralvador.mall.model

class SimpleProductModelResponse {

     var title : String? = null

     var show_img_url : String? = null

     var product_code : String? = null

     var sale_price : String? = null

     var share_url : String? = null

     var scheme_kefu : String? = null
}
