/*
 * Loads a paged list of ProfileUser entries for a channel and toggles following a user. loadList
 * either starts from the first-page URL or continues from nextPage, which each response overwrites
 * with its next link. It posts the merged list to darenListLiveData and a paging state to
 * stateLiveData. toggleFollow sends a follow or unfollow request chosen from the user's current
 * relation, and the companion handlers update that same ProfileUser object and report through
 * loadingLiveData and messageData. The handlers live in the companion and take the view model as a
 * parameter, so the request lambdas pass this in.
 */
package com.ralvador.news.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.core.service.AppWorker
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.module.news.R
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.entity.ErrorEntity
import com.ralvador.news.entity.ProfileUser
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.google.gson.reflect.TypeToken
import json.GsonProvider
import org.json.JSONException
import org.json.JSONObject

class DarenViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        /**
         * Success needs a non-empty JSON body holding a non-empty "relation"; then the relation
         * and follower count on profileUser are updated and loadingLiveData gets true. A parse
         * failure, or a missing or empty relation, falls through to false plus the failure text.
         * An empty body posts nothing at all.
         */
        private fun handleFollowResponse(profileUser: ProfileUser, viewModel: DarenViewModel, response: String) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    val jsonResponse = JSONObject(response)
                    if (jsonResponse.has("relation")) {
                        val app = CoreApp.app()
                        // This check runs before setRelation, so it sees the relation the user had
                        // before the toggle: 1 when following, 0 otherwise.
                        if (AppUtils.needSyncFollow(app, if (AppUtils.isFollowing(profileUser.relation)) 1 else 0)) {
                            AppWorker.launchCheckUserFollow(CoreApp.app())
                        }
                        val followLevel = jsonResponse.getString("relation")
                        if (!TextUtils.isEmpty(followLevel)) {
                            profileUser.setRelation(followLevel)
                            // The count follows the new relation. A user who is now followed goes
                            // from, say, 10 to 11 followers, and one who is not drops to 9.
                            if (AppUtils.isFollowing(profileUser.relation)) {
                                profileUser.followers_total = profileUser.followers_total + 1
                            } else {
                                profileUser.followers_total = profileUser.followers_total - 1
                            }
                            viewModel.loadingLiveData.value = true
                            return
                        }
                    }
                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                }

                viewModel.loadingLiveData.value = false
                viewModel.messageData.value = CoreApp.app().getString(R.string.threadl_failed)
            }
        }

        private fun handleFollowError(viewModel: DarenViewModel, volleyError: VolleyError) {
            // Starts with the generic failure text and replaces it only with a non-empty message
            // parsed from the error body; a body that fails to parse keeps the default.
            var errorResp = CoreApp.app().getString(R.string.threadl_failed)
            val networkResponse = volleyError.networkResponse
            if (networkResponse != null && networkResponse.bytes() != null) {
                try {
                    val gson = GsonProvider.gson()
                    val json = String(volleyError.networkResponse.bytes()!!)
                    val errorEntity = try {
                        gson.fromJson(json, object : TypeToken<ErrorEntity>() {}.type) as ErrorEntity?
                    } catch (exception: Exception) {
                        null
                    }
                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                        errorResp = errorEntity.message ?: ""
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }

            viewModel.messageData.value = errorResp
            viewModel.loadingLiveData.value = false
        }

        private fun handleListError(viewModel: DarenViewModel, volleyError: VolleyError) {
            val errorEntity = AppUtils.parseErrorEntity(volleyError)
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message))
                viewModel.messageData.value = errorEntity.message
            else
                viewModel.messageData.value = CoreApp.app().getString(R.string.request_fail)

            // List errors post the same state value 6 that loadList posts when there is no further
            // page.
            viewModel.stateLiveData.value = 6
        }
    }

    class DarenTypeToken : TypeToken<BaseEntity<MutableList<ProfileUser>>?>()

    /**
     * Holds the list built up across pages. A page after the first is appended into this same list
     * instance.
     */
    @JvmField
    var darenListLiveData = MutableLiveData<MutableList<ProfileUser>>()

    @JvmField
    var stateLiveData = MutableLiveData<Int>()

    @JvmField
    var loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Next-page URL taken from the last response's next field. When it is empty or null, no
     * further page is requested.
     */
    var nextPage: String? = null

    fun toggleFollow(model: ProfileUser) {
        // For a user who is currently followed, with id 42, the request goes to baseUrl +
        // "/user/unfollow/42"; otherwise it goes to "/user/follow/42".
        val uri = ApiConfig.Endpoints.baseUrl + "/user/".plus(if (AppUtils.isFollowing(model.relation)) "unfollow" else "follow") + "/".plus(model.id)
        request.send(uri,
            AppUtils.getRequestHeaders(CoreApp.app()),
            { handleFollowResponse(model, this, it) },
            { handleFollowError(this, it) })

    }

    fun loadList(refresh: Boolean, id: String) {
        var uri = if (refresh) {
            ApiConfig.Endpoints.baseUrl + "/v3/archive/app/gottalent/morelist?channel_id=" + id
        } else {
            // Paging calls post state 2 before the request and reuse the stored nextPage URL
            // instead of building one.
            stateLiveData.value = 2
            nextPage
        }

        request.fetch(uri, DarenTypeToken(), AppUtils.getRequestHeaders(CoreApp.app()), object :
            Listeners.ResponseListener<BaseEntity<MutableList<ProfileUser>>?> {
            override fun onResponse(darenList: BaseEntity<MutableList<ProfileUser>>?) {
                if (darenList == null) {
                    stateLiveData.value = 6
                    return
                }

                // nextPage is updated before the code check, so even a response with a non-zero
                // code moves paging on to its next link.
                nextPage = darenList.next
                if (darenList.code != 0) {
                    messageData.value = darenList.message
                    return
                }

                if (refresh) {
                    darenListLiveData.value = darenList.data
                } else {
                    val currentDarenList = darenListLiveData.value
                    // If no list has been posted yet, currentDarenList is null, nothing is
                    // appended, and null is posted again.
                    currentDarenList?.addAll(darenList.data.orEmpty())
                    darenListLiveData.value = currentDarenList
                }

                // An empty next link posts state 6; otherwise state 0 is posted.
                if (TextUtils.isEmpty(nextPage)) {
                    stateLiveData.value = 6
                } else {
                    stateLiveData.value = 0
                }
            }
        },
            { handleListError(this, it) })
    }
}
