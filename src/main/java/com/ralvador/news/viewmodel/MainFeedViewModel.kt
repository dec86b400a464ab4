package com.ralvador.news.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvador.core.CoreApp
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.entity.MySpecialListEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * The followed teams and players behind the main feed tab. feedData gets the list, null when
 * nothing is followed, or a list with code -1 when the request failed; loadingStatus is 1 while
 * loading and 0 after; editStatus is 1 when there is a list to edit.
 */
class MainFeedViewModel : ViewModel() {
    val editStatus = MutableLiveData<Int>()
    val loadingStatus = MutableLiveData<Int>()
    val feedData = MutableLiveData<MySpecialListEntity?>()

    fun refresh(showLoading: Boolean) {
        if (showLoading) {
            loadingStatus.value = 1
        }
        val url = ApiConfig.Endpoints.baseUrl + "/user/followed_channels_new"
        HttpClient.get(url).headers(AppUtils.getHeaders(CoreApp.getContext()))
            .converter(GsonConverter<MySpecialListEntity>(MySpecialListEntity::class.java))
            .execute(object : ResponseListener<MySpecialListEntity>() {
                override fun onResponse(response: NetworkResponse<MySpecialListEntity>) {
                    val data = response.body()
                    loadingStatus.value = 0
                    val empty = data == null || (data.favourite_team == null && data.favourite_list.isNullOrEmpty())
                    editStatus.value = if (empty) 0 else 1
                    feedData.value = if (empty) null else data
                }

                override fun onError(response: NetworkResponse<MySpecialListEntity>) {
                    loadingStatus.value = 0
                    editStatus.value = 0
                    feedData.value = MySpecialListEntity().apply { code = -1 }
                }
            })
    }
}
