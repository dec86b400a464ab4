package com.ralvador.news

import com.ralvador.core.http.HttpRequestManager
import com.ralvador.mall.model.MallConfigModel
import com.ralvador.mall.repo.db.MallDbHelper
import com.ralvador.news.entity.ErrorEntity
import com.alvoro.core.Logger2

class MallConfigCallback : HttpRequestManager.ResultCallback<MallConfigModel>() {

    /**
     * Failures and null results are dropped. Only a successful, non-null config is saved.
     */
    override fun onResult(success: Boolean, result: MallConfigModel?, errorEntity: ErrorEntity?) {
        if (success && result != null) {
            Logger2.info("mall-config", result.service_help_url)
            MallDbHelper.saveMallConfig(result)
        }
    }
}
