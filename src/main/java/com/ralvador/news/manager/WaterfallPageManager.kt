package com.ralvador.news.manager

import android.text.TextUtils
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.news.fragment.NewsFragment
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.NewsListEntity

/**
 * Loads a feed tab's articles for its page: the first page from the tab's api (a kept copy of the
 * last answer is handed over first, marked as from the cache), the next pages from each answer's
 * next link. A failed or empty first page is handed over as no articles; a failed next page only
 * ends the request.
 */
abstract class WaterfallPageManager(private val page: NewsFragment) {

    private var mNextUrl: String? = null

    /** The row at position changed and is drawn again. */
    abstract fun dataChange(position: Int)

    /** The rows the page shows now. */
    abstract fun getList(): List<NewsGsonModel>?

    /** The next page's articles, or null when there is no next page. */
    abstract fun handleRequestMore(gsonModels: MutableList<NewsGsonModel>?)

    /** The first page's articles (null when it failed); fromCache for the kept copy. */
    abstract fun handleRequestRefresh(gsonModels: MutableList<NewsGsonModel>?, fromCache: Boolean)

    /** Whether the page shows two columns. */
    abstract fun isWaterfall(): Boolean

    /** A request ended with nothing to show. */
    abstract fun setRequestRunning()

    /** Loads the first page again. */
    fun request() {
        val api = page.mModel?.api
        if (TextUtils.isEmpty(api)) {
            handleRequestRefresh(null, false)
            return
        }
        val request = GsonRequest(api, NewsListEntity::class.java, page.header,
            Listeners.ResponseListener<NewsListEntity> { response ->
                mNextUrl = response?.data?.next
                handleRequestRefresh(response?.data?.articles, false)
            },
            Listeners.CacheResponseListener<NewsListEntity> { response ->
                handleRequestRefresh(response?.data?.articles, true)
            },
            Listeners.ErrorListener { handleRequestRefresh(null, false) })
        request.setFirstPage(true)
        page.addRequest(request)
    }

    /** Loads the page after the last one shown; without a next link the list has ended. */
    fun requestLoadMore() {
        val next = mNextUrl
        if (TextUtils.isEmpty(next)) {
            handleRequestMore(null)
            return
        }
        val request = GsonRequest(next, NewsListEntity::class.java, page.header,
            Listeners.ResponseListener<NewsListEntity> { response ->
                mNextUrl = response?.data?.next
                handleRequestMore(response?.data?.articles ?: mutableListOf())
            },
            Listeners.ErrorListener { setRequestRunning() })
        page.addRequest(request)
    }
}
