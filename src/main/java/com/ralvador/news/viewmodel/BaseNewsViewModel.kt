/*
 * Holds the tab list and a notify-feed signal for news screens. requestNotifyFeed fetches the
 * notify feed, skipping the call when offline or when a one-shot clear flag is set. On a new
 * result it marks the first "dsite" tab unread, caches the model and its timestamp in AppSettings,
 * and posts to messageLiveData. The cached timestamp goes out with the next request, and each
 * result is compared with the cached model so that an unchanged message causes no update.
 * updateCanOpenMenus edits the list held in tabsLiveData, so tabs must be set before it can
 * succeed.
 */
package com.ralvador.news.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import callback.ResponseCallback
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.fragment.BaseFragment
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.DMessageModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.alvoro.core.Logger2
import com.google.gson.reflect.TypeToken

open class BaseNewsViewModel(application: Application) : BaseViewModel(application) {
    val tabsLiveData = MutableLiveData<List<TabsDbModel>>()
    /**
     * Reads and writes straight through tabsLiveData, so assigning tabs uses setValue and notifies
     * its observers.
     */
    var tabs: List<TabsDbModel>?
        get() = tabsLiveData.value
        set(value) {
            tabsLiveData.value = value
        }

    val messageLiveData = MutableLiveData<String>()

    class DMessageTypeToken : TypeToken<BaseEntity<DMessageModel>>()

    open fun requestNotifyFeed(fragment: BaseFragment, header: Map<String, String>) {
        if (!AppUtils.isNetworkAvailable(fragment.context)) {
            return
        }

        // The flag is consumed: it is reset to false here, so only the one request after it was
        // set is skipped.
        if (AppSettings.getBoolean("clean_d_message", false)) {
            AppSettings.putBoolean("clean_d_message", false)
            //消息已被清除
            return
        }

        val date: Long = AppSettings.getLong("d_message_timestamp", 0)
        // A stored timestamp of 0, which is also the default when none was saved, leaves out the
        // query parameter; a saved value of 5 gives ".../notifyfeed?timestamp=5".
        val uri = if (date > 0) {
            ApiConfig.Endpoints.baseUrl + "/v3/user/user/notifyfeed?timestamp=$date"
        } else {
            ApiConfig.Endpoints.baseUrl + "/v3/user/user/notifyfeed"
        }
        HttpClient.url(uri).headers(header).converter(GsonConverter(DMessageTypeToken())).execute(object :
            ResponseCallback<BaseEntity<DMessageModel>>() {
            override fun onResponse(response: NetworkResponse<BaseEntity<DMessageModel>>) {
                // Drops the result when the fragment is no longer added or is detached, because
                // the response can arrive after the screen is gone.
                if (!fragment.isAdded || fragment.isFragmentDetached) return
                val baseEntity = response.body() ?: return
                if (baseEntity.code != 0) {
                    return
                }

                val d_message_model = baseEntity.data
                if (d_message_model == null || d_message_model.num <= 0) {
                    return
                }

                // A result whose num and content equal the cached model's counts as already seen
                // and ends here, leaving the unread flag and the stored timestamp untouched.
                val localNewsGsonModel = AppSettings.getObject("d_message_model_mmkv", NewsGsonModel::class.java)
                if (localNewsGsonModel?.dMessageModel != null) {
                    val oldModel = localNewsGsonModel.dMessageModel
                    if (oldModel != null && oldModel.num == d_message_model.num && TextUtils.equals(
                            oldModel.content,
                            d_message_model.content
                        )
                    ) {
                        return
                    }
                }

                // Only the first tab with type "dsite" is flagged. The tab object is changed in
                // place and tabsLiveData is not reassigned.
                tabs?.let { tabsModels ->
                    for (i in tabsModels.indices) {
                        if ("dsite" == tabsModels[i].type) {
                            tabsModels[i].isUnRead = true
                            break
                        }
                    }
                }

                val newsGsonModel = NewsGsonModel()
                newsGsonModel.dMessageModel = d_message_model
                newsGsonModel.viewType = 73

                Logger2.info(TAG, "requestDMessage suc")
                AppSettings.putObject("d_message_model_mmkv", newsGsonModel)
                AppSettings.putLong("d_message_timestamp", d_message_model.timestamp)
                // The empty string carries no content; posting it only tells observers that a new
                // message was stored.
                messageLiveData.value = ""
            }
        })
    }

    fun updateCanOpenMenus(currentItem: Int, canOpenMenus: Boolean): Boolean {
        val tabs = tabs ?: return false
        // Returns false for a missing tab list or an out-of-range index. For example, with 3 tabs,
        // currentItem 3 returns false and changes nothing.
        if (currentItem >= 0 && currentItem < tabs.size) {
            tabs[currentItem].canOpenMenus = canOpenMenus
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "BaseNewsViewModel"
    }

}
