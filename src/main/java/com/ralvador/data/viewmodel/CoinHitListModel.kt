/*
 * Holds a single rank result for observers: loadSingleRank requests it by type and id, and the
 * response or a failure lands in rankData, which getRankData exposes. A successful parse is
 * written straight into the LiveData, while an error is logged and posts null, so observers must
 * treat null as a failed load.
 */
package com.ralvador.data.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.data.model.CoinListModel
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2
import com.google.gson.reflect.TypeToken

class CoinHitListModel(application: Application) : BaseViewModel(application) {
    private val rankData = MutableLiveData<CoinListModel>()

    private fun setRankResult(result: CoinListModel?) {
        rankData.value = result
    }

    private fun onRankError(error: VolleyError) {
        Logger2.instance.log("CoinHitListModel", "$error")
        rankData.postValue(null)
    }

    fun getRankData(): MutableLiveData<CoinListModel> {
        return rankData
    }

    /**
     * Builds the query by plain concatenation, so a null id is sent as the text null.
     */
    fun loadSingleRank(type: String, id: String?) {
        HttpClient.get(
            ApiConfig.Endpoints.baseUrl + "/v3/useract/app/goldreward/getSingleRank?type=" + type + "&id=" + id,
            CoinListTypeToken(),
            AppUtils.getRequestHeaders(CoreApp.getContext()),
            { result ->
                setRankResult(result)
            },
            { e ->
                onRankError(e)
            }
        )
    }

    class CoinListTypeToken : TypeToken<CoinListModel>()
}
