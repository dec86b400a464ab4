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
 * The account's log-off: asks the server where the log-off code goes (the masked phone and
 * its country code; every answer, a failed one as null, reaches logoffLiveData), has the code sent
 * there, and sends the log-off with the code (its outcome reaches logoffResultLiveData).
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {
    class LogoffTypeToken : TypeToken<BaseEntity<LogoffModel>>()

    private val logoffData = MutableLiveData<LogoffModel?>()

    private val codeSentData = MutableLiveData<Boolean>()
    private val logoffResultData = MutableLiveData<Boolean>()

    fun logoffLiveData(): LiveData<LogoffModel?> = logoffData

    fun codeSentLiveData(): LiveData<Boolean> = codeSentData

    fun logoffResultLiveData(): LiveData<Boolean> = logoffResultData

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

    /** Has the server send the log-off code to the account's phone. */
    fun requestLogoffCode(context: Context) {
        request.send(ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/logoffCode", AppUtils.getRequestHeaders(context), { text ->
            codeSentData.value = answerOk(text)
        }, {
            codeSentData.value = false
        })
    }

    /** Sends the log-off with the code the user typed; true when the server took it. */
    fun requestLogoff(context: Context, code: String) {
        request.send(ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/logoff", mapOf("code" to code), String::class.java,
                AppUtils.getRequestHeaders(context), { text ->
            logoffResultData.value = answerOk(text)
        }, {
            logoffResultData.value = false
        })
    }

    private fun answerOk(text: String?): Boolean {
        val entity: BaseEntity<Any>? = try {
            Gson().fromJson(text, object : TypeToken<BaseEntity<Any>>() {}.type)
        } catch (e: Exception) {
            null
        }
        if (entity != null && entity.code != 0) {
            messageData.value = entity.message
        }
        return entity?.code == 0
    }
}
