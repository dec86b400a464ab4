package com.ralvador.news.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvador.core.CoreApp
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * The author's actions on comments: deleting one, or blocking its writer. When the server agrees,
 * the position of the comment in the list is posted, for the screen to take it out.
 */
class NewsCommentVM : ViewModel() {
    @JvmField
    val removePosition = MutableLiveData<Int>()

    /** The same removed positions, under the name the comment screen reads. */
    @JvmField
    val commentRemoved = removePosition

    val deletePosition: MutableLiveData<Int>
        get() = removePosition

    fun deleteComment(commentId: String?, position: Int) {
        send("/v2/api/comment/appdel/$commentId", position)
    }

    fun blockUser(userId: String?, position: Int) {
        send("/v2/api/comment/appforbidden/$userId", position)
    }

    private fun send(path: String, position: Int) {
        HttpClient.get(ApiConfig.Endpoints.baseUrl + path)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .converter(StringConverter())
            .execute(object : ResponseListener<String>() {
                override fun onResponse(response: NetworkResponse<String>) {
                    removePosition.value = position
                }
            })
    }
}
