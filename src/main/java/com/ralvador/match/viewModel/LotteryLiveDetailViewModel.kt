package com.ralvador.match.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.core.CoreApp
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.match.model.LotteryLiveDetailModel
import com.ralvador.match.model.LotteryRefreshModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils

/**
 * The lottery live room of an expert (LotteryLiveActivity): the room's detail (expert, live,
 * tabs), the live's periodic refresh from the address the server gives, and following the expert.
 */
class LotteryLiveDetailViewModel {

    private val detailData = MutableLiveData<LotteryLiveDetailModel>()
    private val followResult = MutableLiveData<Boolean>()
    private val refreshData = MutableLiveData<LotteryRefreshModel>()

    fun getDetailData(): LiveData<LotteryLiveDetailModel> = detailData

    fun getFollowResult(): LiveData<Boolean> = followResult

    fun getRefreshData(): LiveData<LotteryRefreshModel> = refreshData

    /** The expert's live room. */
    fun requestDetail(expertId: String) {
        val url = ApiConfig.Endpoints.baseUrl + "/lottery/live/" + expertId
        DQDAds.addRequest(GsonRequest(url, LotteryLiveDetailModel::class.java, AppUtils.commonHeaders(CoreApp.context()), { response ->
            if (response != null) {
                detailData.value = response
            }
        }, {
            ToastUtils.showToast(CoreApp.context().getString(com.ralvador.match.R.string.chat_load_failed))
        }))
    }

    /** The live's state now, from the refresh address the detail gave. */
    fun requestRefresh(url: String?) {
        if (url.isNullOrEmpty()) return
        DQDAds.addRequest(GsonRequest(url, LotteryRefreshModel::class.java, AppUtils.commonHeaders(CoreApp.context()), { response ->
            refreshData.value = response
        }, {
        }))
    }

    /** Follows the expert, or unfollows one already followed; true arrives when the server took it. */
    fun follow(expertId: Int, isFollow: Boolean) {
        val url = ApiConfig.Endpoints.baseUrl + "/lottery/expert/follow"
        val request = StringRequest(1, url, { _ ->
            followResult.value = true
        }, {
            followResult.value = false
        })
        request.setParams(hashMapOf("expert_id" to expertId.toString(), "action" to if (isFollow) "unfollow" else "follow"))
        request.setHeaders(AppUtils.commonHeaders(CoreApp.context()))
        request.setShouldCache(false)
        DQDAds.addRequest(request)
    }
}
