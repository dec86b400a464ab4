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
 * The bottom bar of an article or video: a like is sent to the server, and likeLiveData gets its
 * type once the server took it.
 */
class BottomBarVM : ViewModel() {
    @JvmField
    val likeLiveData = MutableLiveData<Int>()

    fun like(newsId: String?, type: Int) {
        HttpClient.post(ApiConfig.Endpoints.baseUrl + "/v2/article/up/$newsId")
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .param("type", type.toString())
            .converter(StringConverter())
            .execute(object : ResponseListener<String>() {
                override fun onResponse(response: NetworkResponse<String>) {
                    likeLiveData.value = type
                }
            })
    }
}
