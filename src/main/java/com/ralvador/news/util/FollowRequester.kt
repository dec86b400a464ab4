package com.ralvador.news.util

import com.google.gson.Gson
import com.ralvador.core.http.HttpClient2
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.library.perseus.compat.PostRequest
import com.ralvador.news.listener.FollowCallback
import com.ralvador.news.model.gson.NewsGsonModel
import org.json.JSONObject

/**
 * Follows a user from a recommendation card: posts /user/follow/<id> with the ids of the cards shown
 * (recommend_ids); an answer's "recommend" is the card that takes the followed one's place, without
 * it the card is taken out.
 */
class FollowRequester {
    fun follow(userIds: String?, userId: String?, callback: FollowCallback) {
        val request = PostRequest(1, ApiConfig.Host.API_URL + "/user/follow/" + userId, Listeners.ResponseListener<String> { response ->
            val next = try { JSONObject(response ?: "").optJSONObject("recommend") } catch (e: Exception) { null }
            callback.onFollowSuccess()
            if (next == null) callback.onRemove()
            else callback.onReplace(Gson().fromJson(next.toString(), NewsGsonModel::class.java))
        }, Listeners.ErrorListener { error -> callback.onFailure(error?.message) })
        request.setParams(mapOf("recommend_ids" to (userIds ?: "")))
        HttpClient2.getInstance().add(request)
    }
}
