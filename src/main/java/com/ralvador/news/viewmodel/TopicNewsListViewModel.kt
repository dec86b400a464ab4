package com.ralvador.news.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.ralvador.core.AppCore
import com.ralvador.core.CoreApp
import com.ralvador.library.mvvm.BaseViewModel
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.listener.VoteResponseListener
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.VoteRequest
import com.renvato.core.R

/**
 * Actions of a topic's article list on its vote and hot-discussion cards: voting for a side,
 * unfolding and loading the hot comments, sending a comment, opening a link or a commenter.
 * Each change posts the list position of the article, for the screen to rebind that row.
 */
class TopicNewsListViewModel(application: Application) : BaseViewModel(application) {
    class ArticleTypeToken : TypeToken<BaseEntity<NewsGsonModel>>()

    /** Position of an article whose vote card or hot comments changed. */
    val itemChangedData = MutableLiveData<Int>()

    /** A comment sent from a hot comments card; its position field holds the article's position. */
    val commentSentData = MutableLiveData<CommentEntity>()

    fun openScheme(scheme: String?) {
        AppCore.getInstance().openScheme(getApplication(), scheme)
    }

    /** A commenter's avatar or name was tapped: opens that user's page. */
    fun openCommenterPage(comment: CommentEntity?) {
        val userId = comment?.user_id ?: return
        AppCore.getInstance().routerProxy?.showPersonalInfoCenter(getApplication(), userId, null, null, null)
    }

    /** Unfolds the article's hot comments card under its vote. */
    fun onVoteClick(model: NewsGsonModel?, index: Int) {
        val voteInfo = model?.vote_info ?: return
        voteInfo.unfold = true
        itemChangedData.value = index
    }

    /** Votes for the left (0) or right (1) side; the answer's counts replace the vote's. */
    fun vote(voteInfo: VoteInfoModel?, side: Int, itemIndex: Int) {
        val option = voteInfo?.options?.getOrNull(side) ?: return
        VoteRequest.vote(voteInfo, option.id, object : VoteResponseListener {
            override fun onResponse(infoModel: VoteInfoModel?) {
                if (infoModel?.options.isNullOrEmpty()) {
                    messageData.value = CoreApp.getApp().getString(R.string.request_fail)
                    return
                }
                voteInfo.options = infoModel!!.options
                voteInfo.total = infoModel.total
                voteInfo.is_vote = true
                voteInfo.unfold = true
                itemChangedData.value = itemIndex
            }

            override fun onErrorResponse(errorMsg: String?) {
                messageData.value = errorMsg
            }
        })
    }

    /** Loads the two sides' hot comments of the article's vote into the article. */
    fun requestHotComments(dataBean: NewsGsonModel, position: Int) {
        request.fetch("${ApiConfig.Endpoints.baseUrl}/v2/article/${dataBean.id}/discuss_comments", ArticleTypeToken(), headers,
            { response ->
                val left = response?.data?.discuss_comments_left
                val right = response?.data?.discuss_comments_right
                dataBean.discuss_comments_left = left
                dataBean.discuss_comments_right = right
                dataBean.hotCommentsCardState = when {
                    left == null || right == null -> "state_fail"
                    left.isEmpty() && right.isEmpty() -> "state_empty"
                    else -> "state_success"
                }
                itemChangedData.value = position
            },
            {
                dataBean.hotCommentsCardState = "state_fail"
                itemChangedData.value = position
            })
    }

    /** Sends a comment on the article and puts it into the voted side's list at insertPos. */
    fun sendComment(isVoteLeft: Boolean, dataBean: NewsGsonModel, position: Int, text: String?, insertPos: Int) {
        val url = "${ApiConfig.Endpoints.apiHost}/articles/create_comment/${dataBean.id}?platform=android&version=${AppUtils.getVersionName(CoreApp.getApp())}"
        val params = hashMapOf<String, String?>("id" to dataBean.id, "content" to text)
        request.send(url, params, CommentEntity::class.java, headers,
            { comment ->
                if (comment == null) return@send
                val list = (if (isVoteLeft) dataBean.discuss_comments_left else dataBean.discuss_comments_right)?.toMutableList() ?: mutableListOf()
                list.add(insertPos.coerceIn(0, list.size), comment)
                if (isVoteLeft) dataBean.discuss_comments_left = list else dataBean.discuss_comments_right = list
                comment.position = position
                commentSentData.value = comment
            },
            { error ->
                val errorEntity = AppUtils.parseErrorEntity(error)
                messageData.value = errorEntity?.message ?: CoreApp.getApp().getString(R.string.request_fail)
            })
    }
}
