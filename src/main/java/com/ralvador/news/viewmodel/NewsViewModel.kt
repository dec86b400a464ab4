package com.ralvador.news.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import callback.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.model.ChatRoomStateModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * A news tab's view model as its super-topic row uses it: the chat room of the match the topic follows
 * (the room state endpoint the match chats read) and the bullets the user sends.
 */
class NewsViewModel(application: Application) : BaseNewsViewModel(application) {
    val chatRoomLiveData = MutableLiveData<ChatRoomStateModel>()
    val danmuSentLiveData = MutableLiveData<String>()

    /** Loads the room of the match (or program) [relateId]; without [refresh] a room already loaded is kept. */
    fun requestChatRoomInfo(relateId: String?, refresh: Boolean, type: String) {
        if (relateId.isNullOrEmpty() || (!refresh && chatRoomLiveData.value != null)) return
        HttpClient.url(ApiConfig.Endpoints.baseUrl + "/chatroom/state/" + relateId + "?type=" + type)
            .headers(AppUtils.getHeaders(getApplication()))
            .converter(GsonConverter(object : TypeToken<ChatRoomStateModel>() {}))
            .enqueue(object : ResponseCallback<ChatRoomStateModel>() {
                override fun onResponse(response: NetworkResponse<ChatRoomStateModel>) {
                    super.onResponse(response)
                    response.body()?.let { chatRoomLiveData.postValue(it) }
                }
            })
    }

    /** The user sent a bullet from the row. */
    fun onDanmuSent(text: CharSequence) {
        danmuSentLiveData.postValue(text.toString())
    }
}
