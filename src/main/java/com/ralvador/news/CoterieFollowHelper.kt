package com.ralvador.news

import android.content.Context
import com.ralvador.core.CoreApp
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.event.CoterieEvent
import com.ralvador.news.model.gson.CoterieModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * Follows a circle the user does not follow yet, or unfollows one the user follows. When the server
 * agrees the model's following flips and a CoterieEvent (type 1 followed, 2 unfollowed, success
 * true) tells the screens showing the circle; when it refuses, a failed event and a toast.
 */
class CoterieFollowHelper private constructor() {

    fun toggleFollow(context: Context?, model: CoterieModel?) {
        model ?: return
        val follow = !model.following
        val path = if (follow) "/v3/group/follow/${model.id}" else "/v3/group/unfollow/${model.id}"
        HttpClient.post(ApiConfig.Endpoints.baseUrl + path)
            .headers(AppUtils.getHeaders(CoreApp.getContext()))
            .converter(StringConverter())
            .enqueue(object : ResponseListener<String>() {
                override fun onResponse(response: NetworkResponse<String>) {
                    model.setFollowing(follow)
                    EventBus.getDefault().post(CoterieEvent(if (follow) 1 else 2, null, model).apply { success = true })
                }

                override fun onError(response: NetworkResponse<String>) {
                    EventBus.getDefault().post(CoterieEvent(if (follow) 1 else 2, null, model))
                    context?.let { ToastUtil.show(it, it.getString(com.renvato.core.R.string.request_failed)) }
                }
            })
    }

    companion object {
        @JvmField
        val instance = CoterieFollowHelper()
    }
}
