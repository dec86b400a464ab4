/*
 * Posts one chosen option of a poll and publishes the server's reply through voteInfo. submitVote
 * sends the poll id and option as form fields with the app's request headers. On success
 * mergeVoteResponse fills the reply with fields from the submitted vote before setting it on
 * voteInfo, and onVoteError does nothing.
 */
package com.ralvador.news.ui.base.create.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils

class CreateCommentViewModel(application: Application) : BaseViewModel(application) {
    var voteInfo: MutableLiveData<VoteInfoModel> = MutableLiveData();

    private fun mergeVoteResponse(model: VoteInfoModel?, viewModel: CreateCommentViewModel, model1: VoteInfoModel?) {
        model1?.let {
            // A reply with a message but no options is not published, so observers keep the
            // previous value.
            if (!TextUtils.isEmpty(it.message) && it.options == null) {
                return@let
            }
            // The reply keeps its own id when present; only a blank id falls back to the submitted
            // poll's.
            if (TextUtils.isEmpty(it.id)) {
                it.id = model?.id
            }
            // Type, title, expiry text and can_vote always come from the submitted vote, not the
            // reply; a null vote gives false, 0 and null.
            it.can_vote =  model?.can_vote?: false
            it.type = model?.type?: 0
            it.title = model?.title
            it.expire_str = model?.expire_str
            it.showShare = true
            it.isLocal = false
            viewModel.voteInfo.value = it
        }
    }


    fun submitVote(vote: VoteInfoModel?, voteId: String?) {
        val map: MutableMap<String, String?> = HashMap()
        map["id"] = vote?.id
        // The single choice is sent as the first list entry, so one call records one option.
        map["list[0]"] = voteId
        val request: GsonRequest<VoteInfoModel> = GsonRequest<VoteInfoModel>(1, ApiConfig.Endpoints.baseUrl + "/poll/commit",
                VoteInfoModel::class.java, AppUtils.getRequestHeaders(CoreApp.INSTANCE.getContext()), map, { model3: VoteInfoModel? -> mergeVoteResponse(vote, this, model3) }, { error: VolleyError? -> onVoteError(error) })
        HttpRequestManager.instance.getRequestQueue().add(request)
    }

    private fun onVoteError(error: VolleyError?) {
    }
}
