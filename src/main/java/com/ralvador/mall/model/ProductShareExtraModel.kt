package com.ralvador.mall.model

import java.io.Serializable

class ProductShareExtraModel : Serializable {

    var share_url: String? = null
    var desc: String? = null
    var title: String? = null
    var show_img_url: String? = null

    var product_code: String? = null
    /**
     * Serializing this object also needs every group entry to be Serializable.
     */
    var groups: List<GoodsDetailModel.GroupsEntity>? = null

    constructor()

    /**
     * Leaves the share text and URLs null.
     */
    constructor(product_code: String?, groups: List<GoodsDetailModel.GroupsEntity>?) {
        this.product_code = product_code
        this.groups = groups
    }

}
