/*
 * Backs the personal page background picker. loadAds fetches the offered backgrounds into adList
 * and marks the one whose url equals selectedUrl; selectItem moves that mark and reports the rows
 * that changed; saveBackground posts the pick and reports the outcome through backgroundResult.
 * Every request goes in under one tag, so onCleared cancels whatever is still running.
 */
package com.ralvador.news.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.compat.PostRequest
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.model.UserCenterCustomAdModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

/**
 * The personal page background picker: the backgrounds the server offers (the one in use marked
 * selected), the user's pick, and saving it (backgroundResult: true when the server took it).
 */
class PersonInfoCenterCustomAdViewModel(application: Application) : AndroidViewModel(application) {
    var selectedUrl: String? = null
    var defaultUrl: String? = null
    val loading = MutableLiveData<Boolean>()
    val backgroundResult = MutableLiveData<Boolean>()
    private val adList = MutableLiveData<List<UserCenterCustomAdModel.UserCenterCustomData>?>()
    private val selectedPosition = MutableLiveData<Int>()
    /**
     * Class name plus creation time, so cancelling this tag in onCleared touches only this
     * instance's requests.
     */
    private val tag = javaClass.name + System.currentTimeMillis()

    fun getAdList(): LiveData<List<UserCenterCustomAdModel.UserCenterCustomData>?> = adList

    fun getSelectedPosition(): LiveData<Int> = selectedPosition

    fun loadAds(context: Context) {
        val url = ApiConfig.Endpoints.baseUrl + "/v3/user/background/list"
        HttpClient.add(GsonRequest(url, UserCenterCustomAdModel::class.java, AppUtils.getHeaders(context), { response ->
            val list = response?.getData()?.getList()
            list?.forEach { item ->
                item.selected = !TextUtils.isEmpty(selectedUrl) && TextUtils.equals(item.url, selectedUrl)
            }
            adList.value = list
        }, {
            // A failed load posts null, the same as an answer without a list.
            adList.value = null
        }), tag)
    }

    /** Marks the picked background; the rows whose mark changed are told through getSelectedPosition. */
    fun selectItem(position: Int) {
        val list = adList.value ?: return
        // Each row that loses its mark is posted on its own, then the picked row: with row 2
        // selected, picking 5 posts 2 then 5, and picking 2 again posts only 2.
        list.forEachIndexed { index, item ->
            if (item.selected && index != position) {
                item.selected = false
                selectedPosition.value = index
            }
        }
        // An index outside the list still clears the old mark but selects nothing and keeps
        // selectedUrl.
        if (position in list.indices) {
            list[position].selected = true
            selectedUrl = list[position].url
            selectedPosition.value = position
        }
    }

    fun saveBackground(context: Context, publishId: String?) {
        val request = PostRequest(1, ApiConfig.Endpoints.baseUrl + "/v3/user/background/save", { text ->
            val entity = try {
                Gson().fromJson(text, BaseEntity::class.java)
            } catch (e: Exception) {
                null
            }
            // True only for a parsed answer with code 0; unparsable text gives false.
            backgroundResult.value = entity?.code == 0
        }, {
            backgroundResult.value = false
        })
        request.setHeaders(AppUtils.getHeaders(context))
        // A null publishId is sent as an empty string.
        request.setParams(hashMapOf("publish_id" to (publishId ?: "")))
        HttpClient.add(request, tag)
    }

    override fun onCleared() {
        super.onCleared()
        HttpClient.cancel(tag)
    }
}
