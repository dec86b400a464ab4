/*
 * Sends the chat-room requests of a live lottery room: online user count, room state, reporting a
 * user, and forbidding or kicking one. The count and state results reach observers through the two
 * MutableLiveData fields. The report and moderation requests only answer with toasts, built from
 * the server's JSON or from string resources. Every request carries the common headers from
 * AppUtils and is either queued through DQDAds or enqueued on an HttpClient request builder.
 */
package com.ralvador.match.viewModel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.core.CoreApp
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Request
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.library.perseus.request.RequestBuilder
import com.ralvador.match.R
import com.ralvador.news.entity.ChatRoomNumberEntity
import com.ralvador.news.model.ChatRoomStateModel
import com.ralvador.news.model.MessageModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger
import com.google.gson.reflect.TypeToken
import callback.JsonResponseListener
import org.json.JSONObject

/**
 * 竞猜直播间聊天室
 */
class LotteryLiveChatVM {

    private val tag = "LotteryLiveChatVM"

    /**
     * Both fields are written with setValue, so the callbacks that write them have to run on the
     * main thread.
     */
    val stateLiveData = MutableLiveData<ChatRoomStateModel>()
    val numberLiveData = MutableLiveData<ChatRoomNumberEntity>()

    /**
     * 获取房间在线人数
     *
     * @param roomId 聊天室ID
     */
    fun requestOnlineUsers(roomId: String?) {
        // roomId is appended to the query as it is, and a null id becomes the text null.
        val url: String = ApiConfig.Endpoints.baseUrl + "/app/chatroom/onlineUser?room_id=" + roomId
        val request: GsonRequest<ChatRoomNumberEntity> = GsonRequest(url, ChatRoomNumberEntity::class.java, AppUtils.commonHeaders(CoreApp.context()), {
                response ->
            if (response == null) {
                numberLiveData.value = null
                return@GsonRequest
            }
            numberLiveData.value = response
        }, {
            numberLiveData.value = null
        })
        DQDAds.addRequest(request)
    }

    /**
     *
     * 获取聊天室状态
     * @param id 聊天室ID
     * @param type 房间类型
     *
     */
    fun requestRoomState(id: Int, type: String) {
        val isTeenagerMode = AppSettings.parseInt(DQDAds.teenagerMode)
        val url: String = (ApiConfig.Endpoints.baseUrl + "/chatroom/state/" + id + "?type=" + type
                + "&version=" + AppUtils.appVersion(CoreApp.context())
                + "&android_channel=" + AppUtils.channel(CoreApp.context())
                + "&platform=android&isTeenager=" + isTeenagerMode)
        val requestBuilder: RequestBuilder = HttpClient.request(url)
                .headers(AppUtils.commonHeaders(CoreApp.context())) as RequestBuilder
        // The anonymous TypeToken subclass carries the ChatRoomStateModel type that the listener
        // parses the body into.
        requestBuilder.enqueue(object : JsonResponseListener<ChatRoomStateModel>(object : TypeToken<ChatRoomStateModel>() {}) {

            // Failures only show a toast; stateLiveData keeps its previous value.
            public override fun onError(response: NetworkResponse<ChatRoomStateModel>) {
                super.onError(response)
                ToastUtils.showToast("获取聊天室信息失败，请重试！")
            }

            public override fun onResponse(response: NetworkResponse<ChatRoomStateModel>) {
                super.onResponse(response)
                if (response.body() == null) {
                    ToastUtils.showToast("获取聊天室信息失败，请重试！")
                    return
                }
                stateLiveData.value = response.body()
            }
        })
    }

    /**
     * 举报用户
     * @param model  用户信息
     * @param roomId  聊天室ID
     */
    fun requestReport(context: Context?, model: MessageModel?, roomId: String?) {
        // Method code 1 is used here, unlike 0 in requestReportTickOut, together with the form
        // fields set below.
        val stringRequest: Request<String> = StringRequest(1
                , ApiConfig.Endpoints.baseUrl + "/chatroom/report", {
            response ->
            Logger.debug(tag, "requestReport:$response")
            // The failure text is the default, and it is null when context is null; only a true
            // reported flag replaces it with the success text.
            var msg = context?.getString(R.string.chat_report_failed, model?.userName)
            if (!TextUtils.isEmpty(response)) {
                try {
                    val json = JSONObject(response)
                    if (json.has("reported") && json.getBoolean("reported")) {
                        msg = context?.getString(R.string.chat_report_success, model?.userName)
                        ToastUtils.showToast(msg)
                        return@StringRequest
                    } else if (json.has("errCode") && json.getInt("errCode") > 0) {
                        if (json.has("message")) {
                            msg = json.getString("message")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ToastUtils.showToast(msg)
        }, {
            Logger.error(tag, it.message)
            ToastUtils.showToast(context?.getString(R.string.chat_report_failed, model?.userName))
        })
        // An anonymous HashMap subclass fills the form fields in its init block; with a null model
        // the timestamp becomes the string null, since toString on a null receiver returns that.
        stringRequest.setParams(object : HashMap<String, String?>() {
            init {
                put("message", model?.message)
                put("username", model?.userName)
                put("toPeerId", roomId)
                put("timestamp", model?.timestamp.toString())
                put("uuid", model?.getUuid())
            }
        })
        stringRequest.setHeaders(AppUtils.commonHeaders(CoreApp.context()))
        stringRequest.setShouldCache(false)
        DQDAds.addRequest(stringRequest)
    }

    /**
     * 禁言和踢人
     * @param model  用户信息
     * @param roomId  聊天室ID
     * @param type  操作类型 踢人（kickout）/ 禁言（forbid）
     */
    fun requestReportTickOut(context: Context, model: MessageModel?, type: String, roomId: String?) {
        val stringRequest: Request<String> = StringRequest(0
                , ApiConfig.Endpoints.baseUrl + "/app/member/ForbidUser", {
            response ->
            Logger.debug(tag, "requestReport$type:$response")
            var ret = ""
            var msg = ""
            // Each known type picks its own failure and success text; any other type leaves both
            // empty, so the toast below shows an empty string.
            when (type) {
                "forbid" -> {
                    msg = context.getString(R.string.chat_forbid_failed, model?.userName)
                    ret = context.getString(R.string.chat_forbid_success, model?.userName)
                }
                "kickout" -> {
                    msg = context.getString(R.string.chat_kickout_failed, model?.userName)
                    ret = context.getString(R.string.chat_kickout_success, model?.userName)
                }
                "forbidall" -> {
                    msg = context.getString(R.string.chat_forbidall_failed, model?.userName)
                    ret = context.getString(R.string.chat_forbidall_success, model?.userName)
                }
            }
            if (!TextUtils.isEmpty(response)) {
                try {
                    val json = JSONObject(response)
                    // A response without a data object throws here and falls back to the failure
                    // text, as does any body that is not JSON.
                    val data = json.getJSONObject("data")
                    // Code 0 means success; any other code shows the server message when data has
                    // one, e.g. code 2 with message no toasts no.
                    if (data.getInt("code") == 0) {
                        ToastUtils.show(context, ret)
                        return@StringRequest
                    } else if (data.has("code") && data.getInt("code") != 0) {
                        if (data.has("message")) {
                            msg = data.getString("message")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ToastUtils.show(context, msg)
        }, {
            Logger.error(tag, it.message)
            // On a network error an unknown type falls back to the report failure text instead of
            // an empty string.
            ToastUtils.showToast(when (type) {
                "forbid" -> context.getString(R.string.chat_forbid_failed, model?.userName)
                "kickout" -> context.getString(R.string.chat_kickout_failed, model?.userName)
                "forbidall" -> context.getString(R.string.chat_forbidall_failed, model?.userName)
                else -> context.getString(R.string.chat_report_failed, model?.userName)
            })
        })
        stringRequest.setParams(object : HashMap<String, String?>() {
            init {
                put("cid", roomId)
                put("username", model?.userName) //被禁言的用户名
                // With a null model the template yields the text null.
                put("msgid", "${model?.messageId}")
                put("type", type)
            }
        })
        stringRequest.setHeaders(AppUtils.commonHeaders(CoreApp.context()))
        stringRequest.setShouldCache(false)
        DQDAds.addRequest(stringRequest)
    }
}
