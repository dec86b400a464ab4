package com.ralvador.mall.model

import com.ralvador.news.model.UploadResponseModel

/**
 * After-sale application fields, all strings or null; img_url holds uploaded image results.
 */
class AfterSaleModel {
    var order_product_status: String? = null

    var application_id: String? = null

    var application_type: String? = null

    var application_reason_type: String? = null

    var item_code: String? = null

    var item_count: String? = null

    var size: String? = null

    var color: String? = null

    var remarks: String? = null

    var img_url: List<UploadResponseModel>? = null

    var new_item_code: String? = null
}
