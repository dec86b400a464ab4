/*
 * On a successful call with a non-null result, logs the mall config's service help URL and saves
 * the whole config to CouponStore. Errors and null results are ignored.
 */
package com.ralvador.news

import com.ralvador.core.http.HttpClient2
import com.ralvador.mall.model.MallConfigModel
import com.ralvador.mall.data.invoice.CouponStore
import com.ralvador.news.entity.ErrorEntity
import com.alvoro.core.Logger2

class MallConfigCallback : HttpClient2.HttpCallback<MallConfigModel> {

    override fun onResult(success: Boolean, result: MallConfigModel?, errorEntity: ErrorEntity?) {
        if (success && result != null) {
            Logger2.info("mall-config", result.service_help_url)
            CouponStore.saveConfig(result)
        }
    }
}
