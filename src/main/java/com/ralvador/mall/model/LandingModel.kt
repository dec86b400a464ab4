/*
 * Carries a landing page's title, image, product list, coupons, modules, next value and optional
 * share data. The helper decides whether sharing can be offered.
 */
package com.ralvador.mall.model

import android.text.TextUtils

class LandingModel {
    @JvmField var next: String? = null
    @JvmField var share: LandingShareModel? = null
    @JvmField var img_url: String?=null
    @JvmField var title: String?=null
    @JvmField var list: @JvmSuppressWildcards List<ProductModelData>?=null
    @JvmField var coupon: @JvmSuppressWildcards List<CouponItemModel>?=null
    @JvmField var modules: List<MallMainGoodsModelEntity>?=null

    /**
     * The property is copied to a local first so that the null check and the read see the same
     * value. The result is true only when share exists and its redirect URL is neither null nor
     * "".
     */
    fun hasShareInfo(): Boolean {
        val share = this.share
        return share != null && !TextUtils.isEmpty(share?.share_redirect_url)
    }

    class LandingShareModel {
        @JvmField var share_title: String? = null
        @JvmField var share_desc: String? = null
        @JvmField var share_img_url: String? = null
        @JvmField var share_redirect_url: String? = null
    }
}
