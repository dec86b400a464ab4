/*
 * Loads the user's groups through a cached HTTP request and exposes them as LiveData. loadMyGroup
 * builds a GsonRequest whose network and cache callbacks both pass through handleListResult, which
 * trims the list and adds a trailing entry before posting it. A request error posts null instead.
 * Observers read the result through news.
 */
package com.ralvador.group.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Request
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.model.gson.NewsListGsonModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

class CommunityGroupViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the trimmed model after a response, or null after a request error.
     */
    private val newsLiveData = MutableLiveData<NewsListGsonModel>()

    // Keeps at most five groups and appends a "show more" entry
    private fun handleListResult(newsListGsonModel: NewsListGsonModel?){
        // A null model, or one with no data or list, skips the trimming and is posted unchanged,
        // so observers must handle those shapes too.
        if (newsListGsonModel != null) {
            if (newsListGsonModel.data != null) {
                if (newsListGsonModel.data?.list != null) {
                    val coteriesList = mutableListOf<CoterieModel>()
                    val list = newsListGsonModel.data?.list
                    // Example: 8 groups keep indices 0 to 4, giving 6 entries with the extra one.
                    // Exactly 5 groups take the else branch and all 5 stay. A null list counts as
                    // size 0.
                    if ((list?.size ?: 0) >= 6) {
                        coteriesList.addAll(
                            list!!.subList(0, 5)
                        )
                    } else if (!list.isNullOrEmpty()) {
                        coteriesList.addAll(
                            list
                        )
                    }
                    // The extra entry has only its title set, so an empty list still ends up
                    // holding this single entry.
                    val coterieModel = CoterieModel()
                    coterieModel.title = "查看更多"
                    coteriesList.add(coterieModel)
                    // The list is replaced on the received model itself, so the object posted
                    // below is the modified one.
                    newsListGsonModel.data?.list = coteriesList
                }
            }
        }
        newsLiveData.value = newsListGsonModel
    }

    val news
        get() = newsLiveData

    fun loadMyGroup() {
        val url = "${ApiConfig.Endpoints.BASE_URL}/v3/group/dsite/myGroup"
        // Platform and app version go in the query string, and headers are built from the
        // application context.
        val groupRequest: GsonRequest<NewsListGsonModel> = GsonRequest(
                url + "?platform=android&version=" + ApiConfig.AppConstant.getAppVersion(),
                NewsListGsonModel::class.java,
                AppUtils.getRequestHeaders(CoreApp.getContext()),
                {
                    // The network and cache listeners feed the same handler, so observers can
                    // receive more than one value for one call.
                    handleListResult(it)
                },
                Listeners.CacheResponseListener<NewsListGsonModel> {
                    handleListResult(it)
                },
                { _: VolleyError ->
                    newsLiveData.value = null
                })
        // Both storing and reading the cache are switched on, so a stored response can be
        // delivered through the cache listener.
        groupRequest.setShouldCache(true)
        groupRequest.setCacheReadEnabled(true)
        HttpRequestManager.getInstance().add(groupRequest)
    }

}
