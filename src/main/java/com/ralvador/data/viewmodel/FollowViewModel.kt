/*
 * Drives a team page's follow, match-reminder and home-team switches through HTTP calls, and
 * publishes each state as an Int LiveData flag where 1 means on and 0 means off. loadFollowStatus
 * fills the followed, reminder and host flags from one JSON reply, and toggleFollow reads
 * followedLiveData to choose its endpoint, so it depends on that load having run first. Each
 * mutating call sets loadingLiveData to 1, and its success or error callback sets it back to 0.
 * Favourite lists come from "data.result" arrays and are written to FavoriteManager and reported
 * through favChangedLiveData, while follow and home-team changes are also posted on EventBus.
 */
package com.ralvador.data.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.core.service.AppWorker
import com.ralvador.data.R
import com.ralvador.lib.FavoriteManager
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.entity.ErrorEntity
import com.ralvador.news.model.FavModel
import com.ralvador.news.model.gson.MajorTeamGsonModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.StringUtils
import com.kk.taurus.playerbase.config.AppContextAttach
import de.greenrobot.event.EventBus
import com.ralvador.event.FollowStatusEvent
import com.ralvador.event.RefreshEvent
import json.GsonProvider
import org.json.JSONObject

class FollowViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        const val TAG = "FollowViewModel"
    }

    /**
     * Holds 1 when followed and 0 otherwise, and stays null until a status load or toggle sets it;
     * toggleFollow treats null as not followed.
     */
    val followedLiveData = MutableLiveData<Int>()
    /**
     * Private, so callers read it through isRemindMatch.
     */
    private val remindMatchLiveData = MutableLiveData<Int>()
    /**
     * Only ever set to 0, after a follow while the "team_match_un_remind" setting is false.
     */
    val matchUnRemindLiveData = MutableLiveData<Int>()
    /**
     * Private, so callers read it through isHostTeam.
     */
    private val hostTeamLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Int>()
    /**
     * Carries either a favourite count from updateFavCount or the value 1 after removals, so
     * observers cannot treat it as a count alone.
     */
    val favChangedLiveData = MutableLiveData<Int>()

    /**
     * Changes only when a status reply contains "team_id"; otherwise the earlier value stays.
     */
    var currentTeamId: String? = null

    /**
     * 加载队伍关注状态
     */
    fun loadFollowStatus(teamId: String?) {
        // teamId is concatenated as is, so Kotlin string concatenation puts the text "null" into
        // the path when it is null.
        request.execute(
            ApiConfig.Endpoints.baseUrl + "/team/followed/" + teamId,
            AppUtils.buildHeaders(CoreApp.appContext()),
            { response -> onFollowedStatusLoaded(response) },
            { onFollowStatusError(it) }
        )
    }

    private fun onFollowedStatusLoaded(response: String?) {
        // A null body leaves all flags untouched, unlike the error path, which resets them to 0.
        if (response == null) return
        try {
            val jsonObject = JSONObject(response)
            // Each missing key defaults to 0, so a reply of {"followed":true} gives followed 1,
            // reminder 0 and host 0.
            if (jsonObject.has("followed")) {
                followedLiveData.value = if (jsonObject.getBoolean("followed")) 1 else 0
            } else {
                followedLiveData.value = 0
            }
            if (jsonObject.has("remind_match")) {
                remindMatchLiveData.value = if (jsonObject.getBoolean("remind_match")) 1 else 0
            } else {
                remindMatchLiveData.value = 0
            }
            if (jsonObject.has("is_host_team")) {
                hostTeamLiveData.value = if (jsonObject.getBoolean("is_host_team")) 1 else 0
            } else {
                hostTeamLiveData.value = 0
            }
            if (jsonObject.has("team_id")) {
                currentTeamId = jsonObject.getString("team_id")
            }
        } catch (e: Exception) {
            // Malformed JSON or a non-boolean value resets the three flags but keeps
            // currentTeamId.
            e.printStackTrace()
            followedLiveData.value = 0
            remindMatchLiveData.value = 0
            hostTeamLiveData.value = 0
        }
    }

    private fun onFollowStatusError(error: VolleyError) {
        // A network failure is shown as not followed, no reminder and not host team.
        followedLiveData.value = 0
        remindMatchLiveData.value = 0
        hostTeamLiveData.value = 0
    }

    /**
     * 队伍关注/取消关注
     */
    fun toggleFollow(teamId: String?) {
        loadingLiveData.value = 1
        // The state is captured before the request, so a value of 1 builds
        // ".../team/unfollow/<id>", and 0 or null builds ".../team/follow/<id>".
        val isFollowed = followedLiveData.value == 1
        val url = ApiConfig.Endpoints.baseUrl + "/team/" +
                (if (isFollowed) "unfollow" else "follow") + '/' + teamId
        // The callback gets the captured isFollowed, not a fresh read of the LiveData, so the flip
        // direction is fixed when the request starts.
        request.execute(
            url,
            AppUtils.buildHeaders(CoreApp.appContext()),
            { response -> onTeamFollowResult(isFollowed, teamId, response) },
            { onTeamFollowError(it) }
        )
    }

    private fun onTeamFollowResult(lastFollowStatus: Boolean, teamId: String?, response: String?) {
        loadingLiveData.value = 0
        // Passes 1 when the team was followed before this call, and the worker is launched only if
        // saveRemindStatus returns true.
        val remindKey = AppUtils.saveRemindStatus(application, if (lastFollowStatus) 1 else 0)
        if (remindKey) {
            AppWorker.Launcher.launch(application)
        }

        // The new state is the inverse of the state before the request; the reply body is not
        // checked for it.
        val newFollowStatus = !lastFollowStatus
        followedLiveData.value = if (newFollowStatus) 1 else 0
        // Following turns the reminder flag and the global remind setting on, and reads favourites
        // from the same reply when there is one.
        if (newFollowStatus) {
            remindMatchLiveData.value = 1
            AppSettings.setRemindEnabled(application, true)
            if (!AppSettings.getBoolean("team_match_un_remind", false)) {
                matchUnRemindLiveData.value = 0
            }
            if (response != null) {
                parseFavorites(response)
            }
        } else {
            // Unfollowing sends a second request to delTeam without the remind parameter, and its
            // callbacks set the loading and reminder flags again.
            unfollowTeam(teamId)
        }
        // Posted in both directions, before the nested unfollow request has finished.
        EventBus.getDefault().post(FollowStatusEvent(true))
    }

    private fun onTeamFollowError(error: VolleyError) {
        loadingLiveData.value = 0
        // This default text stays unless the error body parses to an ErrorEntity with a non-empty
        // message.
        var message = AppContextAttach.getApplicationContext().getString(R.string.threadl_failed)
        val response = error.networkResponse
        if (response != null && response.data != null) {
            try {
                val gson = GsonProvider.getSingletonGson()
                // The body is decoded as UTF-8, and Gson failures become null in the inner try, so
                // the outer catch only sees decoding problems.
                val jsonString = String(response.data!!, Charsets.UTF_8)
                val entity = try {
                    gson.fromJson(jsonString, ErrorEntity::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (entity != null && !android.text.TextUtils.isEmpty(entity.message)) {
                    message = entity.message!!
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ToastUtils.showToast(AppContextAttach.getApplicationContext(), message)
    }

    /**
     * 开启/关闭球队比赛提醒
     */
    fun updateFollow(teamId: String?, checked: Boolean) {
        loadingLiveData.value = 1
        // checked true calls addTeam and false calls delTeam with remind=1; followedLiveData is
        // not changed on either path.
        if (checked) {
            followTeam(teamId)
        } else {
            unfollowTeamWithRemind(teamId)
        }
    }

    private fun followTeam(teamId: String?) {
        val followUrl = ApiConfig.Endpoints.baseUrl + "/v2/favourites/addTeam?team_id=" + teamId
        request.execute(
            followUrl,
            AppUtils.buildHeaders(CoreApp.appContext()),
            { response -> onFollowSuccess(response) },
            { onFollowError(it) }
        )
    }

    private fun onFollowSuccess(response: String?) {
        // An empty or null reply is treated as a failed enable, so the reminder stays off.
        if (android.text.TextUtils.isEmpty(response)) {
            loadingLiveData.value = 0
            remindMatchLiveData.value = 0
            return
        }
        try {
            // parseFavorites catches its own parse errors, so a body that is not the expected JSON
            // still reaches the toast and sets the reminder to 1.
            parseFavorites(response!!)
            ToastUtils.show("开启成功")
            loadingLiveData.value = 0
            remindMatchLiveData.value = 1
        } catch (e: Exception) {
            loadingLiveData.value = 0
            remindMatchLiveData.value = 0
            e.printStackTrace()
        }
    }

    private fun onFollowError(error: VolleyError) {
        // On a network error the reminder switch goes back to off.
        loadingLiveData.value = 0
        remindMatchLiveData.value = 0
    }

    private fun unfollowTeamWithRemind(teamId: String?) {
        val unFollowUrl = ApiConfig.Endpoints.baseUrl + "/v2/favourites/delTeam?team_id=" + teamId + "&remind=1"
        request.execute(
            unFollowUrl,
            AppUtils.buildHeaders(CoreApp.appContext()),
            { response -> onUnfollowWithRemindSuccess(response) },
            { onUnfollowWithRemindError(it) }
        )
    }

    private fun onUnfollowWithRemindSuccess(response: String?) {
        // An empty reply only ends loading and leaves the reminder flag as it was.
        if (android.text.TextUtils.isEmpty(response)) {
            loadingLiveData.value = 0
            return
        }
        try {
            val jsonObject = JSONObject(response)
            val dataObj = jsonObject.getJSONObject("data")
            val resultArray = dataObj.getJSONArray("result")
            var flag = false
            // Each entry is removed from FavoriteManager under the key toFavoriteKey builds from
            // its "id".
            if (resultArray.length() > 0) {
                for (i in 0 until resultArray.length()) {
                    val favModel = FavModel()
                    val item = resultArray.getJSONObject(i)
                    favModel.id = item.getString("id")
                    favModel.type = item.getString("type")
                    FavoriteManager.removeFavorite(application, com.alvoro.core.StringUtils.instance.toFavoriteKey(favModel.id))
                    flag = true
                }
            }
            // flag is true only when the array had entries, so two entries mean two removals and
            // one favChangedLiveData value of 1.
            if (flag) {
                favChangedLiveData.value = 1
            }
            ToastUtils.show("关闭成功")
            loadingLiveData.value = 0
            remindMatchLiveData.value = 0
        } catch (e: Exception) {
            e.printStackTrace()
            loadingLiveData.value = 0
            remindMatchLiveData.value = 1
        }
    }

    private fun onUnfollowWithRemindError(error: VolleyError) {
        // On a network error the reminder switch goes back to on.
        loadingLiveData.value = 0
        remindMatchLiveData.value = 1
    }

    /**
     * Called only from onTeamFollowResult, after a toggle that ended in an unfollow.
     */
    private fun unfollowTeam(teamId: String?) {
        val unFollowUrl = ApiConfig.Endpoints.baseUrl + "/v2/favourites/delTeam?team_id=" + teamId
        request.execute(
            unFollowUrl,
            AppUtils.buildHeaders(CoreApp.appContext()),
            { response -> onUnfollowSuccess(response) },
            { onUnfollowError(it) }
        )
    }

    private fun onUnfollowSuccess(response: String?) {
        // Handles the reply the same way as onUnfollowWithRemindSuccess, including removing
        // favourites and setting the reminder to 0 on success.
        if (android.text.TextUtils.isEmpty(response)) {
            loadingLiveData.value = 0
            return
        }
        try {
            val jsonObject = JSONObject(response)
            val dataObj = jsonObject.getJSONObject("data")
            val resultArray = dataObj.getJSONArray("result")
            var flag = false
            if (resultArray.length() > 0) {
                for (i in 0 until resultArray.length()) {
                    val favModel = FavModel()
                    val item = resultArray.getJSONObject(i)
                    favModel.id = item.getString("id")
                    favModel.type = item.getString("type")
                    FavoriteManager.removeFavorite(application, com.alvoro.core.StringUtils.instance.toFavoriteKey(favModel.id))
                    flag = true
                }
            }
            if (flag) {
                favChangedLiveData.value = 1
            }
            ToastUtils.show("关闭成功")
            loadingLiveData.value = 0
            remindMatchLiveData.value = 0
        } catch (e: Exception) {
            e.printStackTrace()
            loadingLiveData.value = 0
            remindMatchLiveData.value = 1
        }
    }

    private fun onUnfollowError(error: VolleyError) {
        // As with the remind variant, a failed delete leaves the reminder shown as on.
        loadingLiveData.value = 0
        remindMatchLiveData.value = 1
    }

    /**
     * 设置/取消主队
     * @param teamId 为空时取消主队，否则设置为主队
     */
    fun setHostTeam(teamId: String?) {
        loadingLiveData.value = 1
        // An empty teamId, as judged by isEmptyString, makes this a cancel.
        val isCancel = com.alvoro.core.StringUtils.instance.isEmptyString(teamId)
        // The local request shadows the shared one; it is built here and queued directly, with
        // method code 2 for a cancel and 1 for a set.
        val request = StringRequest(
            if (isCancel) 2 else 1,
            ApiConfig.Endpoints.baseUrl + "/user/hometeam",
            { response -> onHostSetSuccess(isCancel, response) },
            { onHostSetError(it) }
        )
        // Only setting a team sends "channel_id", and a cancel sends no parameters.
        if (!isCancel) {
            request.setParams(object : HashMap<String, String?>() {
                init {
                    put("channel_id", teamId)
                }
            })
        }
        request.setHeaders(AppUtils.buildHeaders(CoreApp.appContext()))
        // Queued under TAG, the same tag that names this class.
        HttpRequestManager.instance.getRequestQueue().add(request, TAG)
    }

    private fun onHostSetSuccess(isCancel: Boolean, response: String?) {
        loadingLiveData.value = 0
        // A cancel does not read the reply; any successful response clears the stored host team.
        if (isCancel) {
            // Saving null removes the stored home team.
            AppSettings.saveHostTeam(AppContextAttach.getApplicationContext(), null)
            EventBus.getDefault().post(RefreshEvent())
            EventBus.getDefault().post(FollowStatusEvent(true))
            hostTeamLiveData.value = 0
        } else {
            try {
                val gson = GsonProvider.getSingletonGson()
                var teamData: MajorTeamGsonModel? = null
                if (response != null) {
                    try {
                        teamData = gson.fromJson(response, MajorTeamGsonModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Success depends on a parsed team. If Gson parsing failed above, teamData is
                // still null and the failure toast is shown.
                if (teamData != null) {
                    AppSettings.saveHostTeam(AppContextAttach.getApplicationContext(), teamData)
                    EventBus.getDefault().post(RefreshEvent())
                    // Setting a home team also turns the global remind setting on.
                    AppSettings.setRemindEnabled(application, true)
                    EventBus.getDefault().post(FollowStatusEvent(true))
                    hostTeamLiveData.value = 1
                } else {
                    ToastUtils.showToast(AppContextAttach.getApplicationContext(), application.getString(R.string.setting_main_team_failed))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast(AppContextAttach.getApplicationContext(), application.getString(R.string.setting_main_team_failed))
            }
        }
    }

    private fun onHostSetError(error: VolleyError) {
        loadingLiveData.value = 0
        // A network error leaves hostTeamLiveData unchanged and only shows a toast.
        ToastUtils.showToast(AppContextAttach.getApplicationContext(), application.getString(R.string.request_fail))
    }

    fun isHostTeam(): Boolean {
        // Returns false when no status has been loaded, because the value is then null.
        return hostTeamLiveData.value == 1
    }

    fun isRemindMatch(): Boolean {
        // Returns false when no status has been loaded, because the value is then null.
        return remindMatchLiveData.value == 1
    }

    /**
     * 解析收藏列表并更新收藏数量
     */
    private fun parseFavorites(response: String) {
        // Errors are caught and only printed, so callers cannot tell a bad body from an empty
        // list.
        try {
            val favList = ArrayList<FavModel>()
            val jsonObject = JSONObject(response)
            val dataObj = jsonObject.getJSONObject("data")
            val resultArray = dataObj.getJSONArray("result")
            if (resultArray.length() > 0) {
                for (i in 0 until resultArray.length()) {
                    val favModel = FavModel()
                    val item = resultArray.getJSONObject(i)
                    favModel.id = item.getString("id")
                    favModel.type = item.getString("type")
                    favList.add(favModel)
                }
            }
            // An empty "result" array leaves favChangedLiveData unchanged.
            if (favList.isNotEmpty()) {
                updateFavCount(favList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateFavCount(favList: List<FavModel>) {
        // The count from FavoriteManager replaces any earlier value, including the 1 set after
        // removals.
        val count = FavoriteManager.countFavorites(application, favList)
        favChangedLiveData.value = count
    }
}
