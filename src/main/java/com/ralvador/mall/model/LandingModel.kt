package com.ralvador.mall.model

import android.text.TextUtils

class LandingModel {
    var next: String? = null
    var share: LandingShareModel? = null
    var img_url: String?=null
    var title: String?=null
    var list: List<ProductModelData>?=null
    var coupon: List<CouponItemModel>?=null
    var modules: List<MallMainGoodsModelEntity>?=null

    /**
     * This needs a non-null share with a non-empty share_redirect_url. A title, description or
     * image without that url does not count as share info.
     */
    fun hasShareInfo(): Boolean {
        val share = this.share
        return share != null && !TextUtils.isEmpty(share?.share_redirect_url)
    }

    class LandingShareModel {
        var share_title: String? = null
        var share_desc: String? = null
        var share_img_url: String? = null
        var share_redirect_url: String? = null
    }
}
