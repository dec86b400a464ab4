package com.ralvador.news.viewmodel

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.ralvador.core.CoreApp
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.module.news.R
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.model.TopicModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * The topic page's data: the topic named [topicName] (its header, its first articles in
 * menu_data and the link of the next page), loaded by [loadTopic], and whether the header is
 * fully opened ([loadingState]).
 */
class TopicViewModel(application: Application) : BaseViewModel(application) {
    class TopicTypeToken : TypeToken<BaseEntity<TopicModel>>()

    var topicName: String? = null

    val topicData: MutableLiveData<TopicModel>? = MutableLiveData()

    val loadingState: MutableLiveData<Boolean>? = MutableLiveData()

    /** Posts the topic, or null when the answer carries none (the page then shows no header). */
    fun loadTopic() {
        val url = ApiConfig.Endpoints.baseUrl + "/v3/talk/app/topic/detail?name=" + Uri.encode(topicName ?: "")
        request.fetch(url, TopicTypeToken(), headers,
            { response ->
                if (response != null && response.code != 0 && !TextUtils.isEmpty(response.message)) {
                    messageData.value = response.message
                }
                topicData?.value = response?.data
            },
            { error ->
                val errorEntity = AppUtils.parseErrorEntity(error)
                messageData.value = errorEntity?.message ?: CoreApp.app().getString(R.string.request_fail)
                topicData?.value = null
            })
    }
}
