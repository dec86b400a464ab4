/*
 * Gathers the fields of one after-sale application, with uploaded images kept as
 * UploadResponseModel entries. application_id, item_code and item_count lack @JvmField, so Java
 * sees them through generated getters and setters rather than as fields.
 */
package com.ralvador.mall.model

import com.ralvador.news.model.UploadResponseModel

class AfterSaleModel {
    @JvmField var order_product_status: String? = null

    var application_id: String? = null

    @JvmField var application_type: String? = null

    @JvmField var application_reason_type: String? = null

    var item_code: String? = null

    var item_count: String? = null

    @JvmField var size: String? = null

    @JvmField var color: String? = null

    @JvmField var remarks: String? = null

    @JvmField var img_url: List<UploadResponseModel>? = null

    @JvmField var new_item_code: String? = null
}
