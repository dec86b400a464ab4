package com.ralvador.usercenter.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.usercenter.model.LogoffModel

/**
 * The account's log-off step: asks the server where the log-off code goes (the masked phone and
 * its country code). Every answer, a failed one as null, reaches logoffLiveData.
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    class LogoffTypeToken : TypeToken<BaseEntity<LogoffModel>>()

    private val logoffData = MutableLiveData<LogoffModel?>()

    fun logoffLiveData(): LiveData<LogoffModel?> = logoffData

    fun requestLogoffInfo(context: Context) {
        request.send(ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/logoffInfo", AppUtils.getRequestHeaders(context), { text ->
            val entity: BaseEntity<LogoffModel>? = try {
                Gson().fromJson(text, LogoffTypeToken().type)
            } catch (e: Exception) {
                null
            }
            if (entity != null && entity.code != 0) {
                messageData.value = entity.message
            }
            logoffData.value = if (entity?.code == 0) entity.data else null
        }, {
            logoffData.value = null
        })
    }
}
