/*
 * Bridges the Flutter screen and the native app. Messages from Dart arrive in onShowMessage as a
 * channel name plus a payload string, and are turned into favorite storage, settings writes,
 * EventBus posts, activity launches or LiveData signals the activity observes. Messages to Dart go
 * through sendMessage, over either the event channel or the basic message channel. Both handlers
 * are created only in attachFlutterEngine, so a send before that call does nothing. The private
 * type field is written by "dqdRouter" and read by refreshOnLogin and refreshIfNeeded.
 */
package com.ralvador.flutter_lib.hybrid

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.event.FollowStatusEvent
import com.ralvador.event.RefreshEvent
import com.ralvador.event.TabIndexEvent
import com.ralvador.event.TitleListEvent
import com.ralvador.lib.FavoriteManager
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.news.model.FavModel
import com.ralvador.news.model.gson.MajorTeamGsonModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import de.greenrobot.event.EventBus
import com.ralvador.event.ChannelEvent
import json.GsonProvider
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import org.json.JSONException
import org.json.JSONObject
import router.SchemeRouter

@NBSInstrumented
class FlutterViewModel(application: Application) : BaseViewModel(application), IShowMessage,
    BasicMessageChannel.Reply<String> {
    private var channelHandler: FlutterChannelHandler? = null
    private var eventChannelHandler: EventChannelHandler? = null
    /**
     * Starts at 0 and changes only when a "dqdRouter" payload carries "type"; the refresh methods
     * act only when it is 1.
     */
    private var type: Int = 0
    val finishSignal: MutableLiveData<Int> = MutableLiveData()
    val unableBackSignal: MutableLiveData<Boolean> = MutableLiveData()
    val shareTreePath: MutableLiveData<String> = MutableLiveData()

    /**
     * Expects {"data":{"result":[{"id":…,"type":…},…]}}. All entries are parsed first and saved
     * together, so a missing key in any entry, or a null or malformed payload, throws into the
     * catch and nothing is saved. An empty result list also saves nothing.
     */
    private fun addFavorites(newSettings: String?) {
        try {
            val favModels: MutableList<FavModel> = ArrayList()
            val data = JSONObject(newSettings).getJSONObject("data")
            if (data != null) {
                val favs = data.getJSONArray("result")
                if (favs != null && favs.length() > 0) {
                    val length = favs.length()
                    for (i in 0 until length) {
                        val favModel = FavModel()
                        val favJson = favs.getJSONObject(i)
                        favModel.id = favJson.getString("id")
                        favModel.type = favJson.getString("type")
                        favModels.add(favModel)
                    }
                }
            }
            if (favModels.isNotEmpty()) {
                FavoriteManager.saveFavorites(getApplication(), favModels)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends only when the user is logged in and the last route set type 1. The settings flag
     * decides whether Dart is told to close ("login_close") or to reload ("refresh"), both over
     * the event channel.
     */
    fun refreshOnLogin() {
        if (AppUtils.isLogin(getApplication()) && type == 1) {
            if (AppSettings.shouldCloseOnLogin(getApplication())){
                sendMessage("login_close", true)
            }else{
                sendMessage("refresh", true)
            }
        }
    }

    fun refreshIfNeeded(){
        if (type == 1){
            sendMessage("refresh", true)
        }
    }


    /**
     * useEventChannel chooses the transport. Only the basic channel gets this object as the reply
     * callback, so its answers end up in reply.
     */
    override fun sendMessage(message: String?, useEventChannel: Boolean) {
        Logger2.log(TAG, "sendMessage " + message + ", useEventChannel" + useEventChannel)
        if (useEventChannel) {
            eventChannelHandler?.send(message)
        } else {
            channelHandler?.send(message, this)
        }
    }

    /**
     * Dispatches on the channel name; unknown names fall through with no effect.
     */
    override fun onShowMessage(channel: String?, newSettings: String?) {
        Logger2.log(TAG, "onShowMessage")
        Logger2.log(TAG, "onShowMessage " + channel + "   " + newSettings)
        when (channel) {
            "shareTreePath" -> {
                shareTreePath.value = newSettings
            }
            "getExpression" -> {

            }
            "addFavAll" -> {
                addFavorites(newSettings)
            }
            "cancelFavAll" -> {
                // Unlike "addFavAll", an empty payload returns early here.
                if (TextUtils.isEmpty(newSettings)) {
                    return
                }
                try {
                    val data = JSONObject(newSettings).getJSONObject("data")
                    if (data != null) {
                        val favs = data.getJSONArray("result")
                        if (favs != null && favs.length() > 0) {
                            val length = favs.length()
                            // Each favorite is removed as soon as it is parsed, so a bad entry
                            // partway through leaves the earlier removals in place.
                            for (i in 0 until length) {
                                val favModel = FavModel()
                                val favJson = favs.getJSONObject(i)
                                favModel.id = favJson.getString("id")
                                favModel.type = favJson.getString("type")
                                FavoriteManager.removeFavorite(getApplication(), StringUtils.parseId(favModel.id))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "initDataTitle" -> {
                try {
                    val tabsJson = JSONObject(newSettings)
                    if (!tabsJson.has("data")) return
                    val tabs: MutableList<String?> = ArrayList()
                    val jsonArray = tabsJson.getJSONArray("data")
                    val length = jsonArray.length()
                    // Collection stops at the first empty name: ["A","B","","C"] posts ["A","B"].
                    // If the first name is empty, nothing is posted.
                    for (i in 0 until length) {
                        val tabName = jsonArray.getString(i)
                        if (TextUtils.isEmpty(tabName)) {
                            break
                        }
                        tabs.add(tabName)
                    }
                    if (tabs.isEmpty()) return
                    EventBus.getDefault().post(TitleListEvent(tabs))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "refresh" -> {
                EventBus.getDefault().post(ChannelEvent(0))
            }
            "setTeamHostData2" -> {
                // Like "setTeamHostData", but this also stores favorites from the same payload and
                // never posts the finish signal.
                AppSettings.setHostTeamChanged(getApplication(), true)
                val eventFromNative = FollowStatusEvent(true)
                eventFromNative.setFromNative(true)
                EventBus.getDefault().post(eventFromNative)
                addFavorites(newSettings)
                try {
                    val gson = GsonProvider.getSingletonGson()
                    // A parse failure leaves the model null
                    val majorTeamGsonModel: MajorTeamGsonModel? = try {
                        if (newSettings != null) {
                            gson.fromJson<MajorTeamGsonModel>(newSettings, object : TypeToken<MajorTeamGsonModel>() {}.type)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    AppSettings.saveMajorTeam(getApplication(), majorTeamGsonModel)
                    // A channel id of 0, or a model that failed to parse, skips the ChannelEvent.
                    // The saved team may still be null in that case.
                    if (majorTeamGsonModel != null && majorTeamGsonModel.getChannel_id() != 0) {
                        EventBus.getDefault().post(ChannelEvent(0))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Posted even if the try block above failed.
                EventBus.getDefault().post(RefreshEvent())
            }
            "updateHostTeam" -> {
                AppSettings.setHostTeamChanged(getApplication(), true)
                EventBus.getDefault().post(RefreshEvent())
                addFavorites(newSettings)
            }
            "setTeamHostData" -> {
                AppSettings.setHostTeamChanged(getApplication(), true)
                val eventFromNative = FollowStatusEvent(true)
                eventFromNative.setFromNative(true)
                EventBus.getDefault().post(eventFromNative)
                try {
                    val gson = GsonProvider.getSingletonGson()
                    // A parse failure leaves the model null
                    val majorTeamGsonModel: MajorTeamGsonModel? = try {
                        if (newSettings != null) {
                            gson.fromJson<MajorTeamGsonModel>(newSettings, object : TypeToken<MajorTeamGsonModel>() {}.type)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        null
                    }
                    AppSettings.saveMajorTeam(getApplication(), majorTeamGsonModel)
                    if (majorTeamGsonModel != null && majorTeamGsonModel.getChannel_id() != 0) {
                        EventBus.getDefault().post(ChannelEvent(0))
                    }
                    // Reached only if saving and posting succeed. The activity finishes when it
                    // observes 1.
                    finishSignal.value = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                EventBus.getDefault().post(RefreshEvent())
            }
            "updateFavTeam" -> {
                EventBus.getDefault().post(FollowStatusEvent(true))
            }
            "unableBack" -> {
                try {
                    // Anything other than a case-insensitive "true", including null, gives false.
                    val unableBack = java.lang.Boolean.parseBoolean(newSettings)
                    unableBackSignal.value = unableBack
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "dqdRouter" -> {
                try {
                    val json = JSONObject(newSettings)
                    val route = json.getString("router")
                    if (json.has("type")) {
                        // The type is kept after this message and later gates refreshOnLogin and
                        // refreshIfNeeded.
                        type = json.getInt("type")
                    }
                    val intent = SchemeRouter.getInstance().buildIntent(getApplication(), route)
                    if (intent != null) {
                        // NEW_TASK is needed because the launch uses the application context
                        // rather than an activity. This assignment also replaces any flags the
                        // router had set.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Only this exact route string gets the extra.
                        if ("exampleapp://mall/cserver" == route) {
                            intent.putExtra("isAfterSale", true)
                        }
                        getApplication<Application>().startActivity(intent)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "onDataTabIndexChanged" -> {
                try {
                    val json = JSONObject(newSettings)
                    // Without an "index" key, nothing is posted.
                    if (json.has("index")) {
                        val index = json.getInt("index")
                        EventBus.getDefault().post(TabIndexEvent(index))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The engine must be non-null, because the !! throws otherwise. Both channel handlers are
     * created before the binder receives this view model.
     */
    fun attachFlutterEngine(activity: Activity, flutterEngine: FlutterEngine?) {
        GeneratedPluginRegistrant.registerWith(flutterEngine!!)
        eventChannelHandler = EventChannelHandler.create(flutterEngine)
        channelHandler = FlutterChannelHandler.create(activity, flutterEngine)
        FlutterPluginBinder.bind(activity, flutterEngine, this)
    }

    override fun reply(reply: String?) {
        Logger2.log(TAG, "reply " + reply)
    }

    companion object {
        private const val TAG = "FlutterViewModel"
    }
}
