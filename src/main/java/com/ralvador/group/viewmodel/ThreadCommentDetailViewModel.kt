package com.ralvador.group.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.entity.SubCommentListEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * The model behind a thread's page and a thread comment's reply page (fragment_thread_comment's
 * viewModel variable): loads the head post with its comments or replies page by page, and takes a
 * comment out or bans its writer when the server agrees.
 */
class ThreadCommentDetailViewModel(application: Application) : BaseViewModel(application) {

    /** One loaded page; null when the request failed. */
    @JvmField
    val page = MutableLiveData<Page?>()

    /** The list position of a comment the server deleted. */
    @JvmField
    val removed = MutableLiveData<Int>()

    /** The user id the server banned. */
    @JvmField
    val banned = MutableLiveData<String>()

    class Page(@JvmField val entity: SubCommentListEntity?, @JvmField val more: Boolean)

    /** Loads url; more says whether it is a next page (appended) or the first one. */
    fun load(url: String, more: Boolean, tag: Any?) {
        HttpClient.get(url)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(tag)
            .converter(GsonConverter(object : TypeToken<SubCommentListEntity>() {}))
            .enqueue(object : ResponseListener<SubCommentListEntity>() {
                override fun onResponse(response: NetworkResponse<SubCommentListEntity>) {
                    page.value = Page(response.body(), more)
                }

                override fun onError(response: NetworkResponse<SubCommentListEntity>) {
                    page.value = null
                }
            })
    }

    fun deleteComment(commentId: String, position: Int) {
        send("/v3/group/reply/delete/$commentId", null) { removed.value = position }
    }

    fun requestBan(userId: String, tag: Any?) {
        send("/v3/group/user/forbidden/$userId", tag) { banned.value = userId }
    }

    private fun send(path: String, tag: Any?, done: () -> Unit) {
        HttpClient.get(ApiConfig.Endpoints.baseUrl + path)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .tag(tag)
            .converter(StringConverter())
            .enqueue(object : ResponseListener<String>() {
                override fun onResponse(response: NetworkResponse<String>) {
                    done()
                }

                override fun onError(response: NetworkResponse<String>) {
                    messageData.value = response.body() ?: "request failed"
                }
            })
    }
}
