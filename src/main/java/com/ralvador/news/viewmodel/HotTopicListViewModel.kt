/*
 * Fetches the hot-topic list on each loadHotTopics call, sending no request headers, and posts the
 * result to topicLiveData. Server-side errors and transport errors go to messageData instead.
 */
package com.ralvador.news.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.module.news.R
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.model.HotTopicListModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.google.gson.reflect.TypeToken

class HotTopicListViewModel(application: Application) : BaseViewModel(application) {
    class HotTopicTypeToken : TypeToken<BaseEntity<HotTopicListModel>>()

    companion object {
        /**
         * A null response is dropped without any message. A non-zero code posts the server message
         * and leaves topicLiveData unchanged.
         */
        private fun handleTopicResponse(viewModel: HotTopicListViewModel, response: BaseEntity<HotTopicListModel>?) {
            if (response == null){
                return
            }
            if (response.code != 0) {
                viewModel.messageData.value = response.message
                return
            }

            viewModel.topicLiveData.value = response.data
        }

        private fun handleTopicError(viewModel: HotTopicListViewModel, volleyError: VolleyError) {
            // Uses the parsed error message when it is non-empty, and falls back to the generic
            // request_fail text otherwise.
            val errorEntity = AppUtils.parseErrorEntity(volleyError)
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                viewModel.messageData.value = errorEntity.message
            } else {
                viewModel.messageData.value = CoreApp.app().getString(R.string.request_fail)
            }
        }
    }

    val topicLiveData = MutableLiveData<HotTopicListModel>()

    fun loadHotTopics() {
        request.fetch(ApiConfig.Endpoints.baseUrl + "/v3/talk/app/topic/getMoreHotTopic", HotTopicTypeToken(), null,
            { handleTopicResponse(this, it) },
            { handleTopicError(this, it) })

    }


}
