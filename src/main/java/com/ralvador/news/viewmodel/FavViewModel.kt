/*
 * Loads a paged article list chosen by type, where 0, 1 and 2 each map to their own getList
 * endpoint, and groups the articles by day. loadArticles refuses overlapping calls through
 * loadingFlag, which both handlers clear. handleResponse stores the next link, sets the paging
 * state, rewrites the page through insertDayHeaders, and then replaces or extends
 * articlesLiveData. lastDay links the pages: a refresh resets it and each page leaves behind the
 * last day it saw, so a header is not repeated when one day spans two pages.
 */
package com.ralvador.news.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.module.news.R
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.NewsListGsonModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.alvoro.core.DateHelper
import com.alvoro.core.StringUtils
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FavViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        private fun handleResponse(viewModel: FavViewModel, refresh: Boolean, response: BaseEntity<NewsListGsonModel>?) {
            // Cleared first so that every response, including a null or failed one, lets the next
            // loadArticles call run.
            viewModel.loadingFlag.set(false)
            if (response == null || response.data == null) {
                viewModel.stateLiveData.value = 6

                // A failed refresh clears the shown list, while a failed page load keeps what is
                // already loaded.
                if (refresh) {
                    viewModel.articlesLiveData.value = null
                }
                return
            }

            viewModel.nextPage = response.data?.next
            if (response.code != 0) {
                viewModel.messageData.value = response.message
                return
            }

            if (TextUtils.isEmpty(viewModel.nextPage)) {
                viewModel.stateLiveData.value = 6
            } else {
                viewModel.stateLiveData.value = 0
            }

            // Must run before articles is read below, because it replaces response.articles with
            // the day-grouped list.
            viewModel.insertDayHeaders(response.data)

            if (refresh) {
                viewModel.articlesLiveData.value = response.data?.articles
            } else {
                val articlesList = viewModel.articlesLiveData.value
                // Appends into the existing list instance and posts it again. When the page or the
                // current list is empty or null, nothing is added.
                if (!StringUtils.isEmpty(response.data?.articles) && null != articlesList) {
                    articlesList.addAll(response.data?.articles!!)
                }
                viewModel.articlesLiveData.value = articlesList
            }
        }

        private fun handleError(viewModel: FavViewModel, volleyError: VolleyError) {
            viewModel.loadingFlag.set(false)
            val errorEntity = AppUtils.parseErrorEntity(volleyError)
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                viewModel.messageData.value = errorEntity.message
            } else {
                viewModel.messageData.value = CoreApp.app().getString(R.string.request_fail)
            }

            viewModel.stateLiveData.value = 6
        }
    }

    class FavTypeToken : TypeToken<BaseEntity<NewsListGsonModel>?>()

    private var lastDay: String? = null
    var nextPage: String? = null
    @JvmField
    var articlesLiveData = MutableLiveData<MutableList<NewsGsonModel>>()
    @JvmField
    var stateLiveData = MutableLiveData<Int>()
    var loadingLiveData = MutableLiveData<Boolean>()
    var loadingFlag = AtomicBoolean(false)

    /**
     * Flattens response.content into one list, putting a header item with a formatted hotDate
     * before each group whose day is non-empty and differs from lastDay. lastDay is updated only
     * after the loop, so every group is compared with the day the previous page ended on. With
     * lastDay "A" and groups "A" then "B", only "B" gets a header and lastDay becomes "B".
     */
    private fun insertDayHeaders(response: NewsListGsonModel?) {
        if (response?.content == null) {
            return
        }

        var day: String? = null
        val articleList = ArrayList<NewsGsonModel>()
        for (hotNewsModel in response.content!!) {
            day = hotNewsModel.day
            if (!TextUtils.isEmpty(day) && day != lastDay) {
                val articleHeaderModel = NewsGsonModel()
                articleHeaderModel.hotDate = DateHelper.formatDate(CoreApp.app(), day)
                articleList.add(articleHeaderModel)
            }

            val articles = hotNewsModel.articles
            if (!articles.isNullOrEmpty()) {
                articleList.addAll(articles)
            }
        }

        // An empty result leaves response.articles as the server sent it.
        if (articleList.isNotEmpty()) {
            response.articles = articleList
        }

        if (!TextUtils.isEmpty(day)) {
            lastDay = day
        }
    }

    //1:浏览记录；0:收藏列表；2精彩评论列表
    fun loadArticles(refresh: Boolean, fromDay: String?, type: Int) {
        // A call made while a request is pending is ignored, not queued.
        if (loadingFlag.get()) {
            return
        }

        loadingFlag.set(true)
        var uri = if (refresh) {
            // Resetting lastDay means the first group of a refreshed list with a non-empty day
            // gets a header.
            lastDay = ""
            when (type) {
                0 -> ApiConfig.Endpoints.baseUrl + "/v3/useract/app/fav/getList"
                1 -> ApiConfig.Endpoints.baseUrl + "/v3/useract/app/history/getList"
                2 -> ApiConfig.Endpoints.baseUrl + "/v3/useract/app/userup/getList"
                else -> ""
            }

        } else {
            stateLiveData.value = 2
            nextPage
        }

        request.fetch(uri, FavTypeToken(), AppUtils.getRequestHeaders(CoreApp.app()),
            { handleResponse(this, refresh, it) },
            { handleError(this, it) })
    }
}
