/*
 * Carries share text, links and image plus a product code and its groups as one Serializable
 * object.
 */
package com.ralvador.mall.model

import java.io.Serializable

class ProductShareExtraModel : Serializable {

    @JvmField var share_url: String? = null
    @JvmField var desc: String? = null
    @JvmField var title: String? = null
    @JvmField var show_img_url: String? = null

    @JvmField var product_code: String? = null
    @JvmField var groups: List<@JvmSuppressWildcards GoodsDetailModel.GroupsEntity>? = null

    constructor()

    constructor(product_code: String?, groups: List<GoodsDetailModel.GroupsEntity>?) {
        this.product_code = product_code
        this.groups = groups
    }

}
