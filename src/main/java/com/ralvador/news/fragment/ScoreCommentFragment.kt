/*
 * Shows a player score page on top of the base comment screen. A refresh calls requestScoreInfo,
 * whose callback stores the score model, expands its event counts into a list of icon urls, fills
 * the title binding and calls updateUI. addOtherData then appends that model to the comment list
 * as one extra entry. Votes from the adapter reach dealNewScore, which marks the chosen option,
 * copies the new totals, broadcasts the model as JSON through AccountManager and reports an event.
 * The login listener is registered in onCreate and removed in onDestroy, and any login or logout
 * triggers a refresh.
 */
package com.ralvador.news.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import analytics.EventReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.ralvador.core.AccountManager
import com.ralvador.core.LoginStatusListener
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ScoreCommentCenterTitleBinding
import com.ralvador.news.PageEntryPoseModel
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.listener.PlayerScoreVoteListener
import com.ralvador.news.model.MicroFeedEntity
import com.ralvador.news.model.PlayerMatchDataModel
import com.ralvador.news.model.PlayerScoreDataModel
import com.ralvador.news.model.PlayerScoreModel
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import json.GsonProvider
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

class ScoreCommentFragment : BaseCommentFragment() {
    /**
     * Created in addCenterView; its playerScoreMatch is filled once score data arrives.
     */
    private var _binding: ScoreCommentCenterTitleBinding? = null
    /**
     * Set in onResume and read in onPause to measure time spent on screen.
     */
    private var mStartEnterTime = 0L
    /**
     * Cleared at the start of each score request, so canJump and isDataEmpty reflect only the
     * latest response.
     */
    private var mPlayerScoreModel: PlayerScoreModel? = null
    private var mPlayerId: String? = null

    override fun getPageGenericName(): String = "/playerscore"

    /**
     * Appends one CommentEntity wrapping the score model, creating the list if it is null; the
     * return inside apply leaves the function, so true means an entry was added.
     */
    override fun addOtherData(): Boolean {
        mPlayerScoreModel?.apply {
            if (mCommentList == null) {
                mCommentList = ArrayList()
            }
            val mEntity = CommentEntity().apply {
                playerScoreModel = mPlayerScoreModel
            }
            mCommentList?.add(mEntity)
            return true
        }
        return false
    }

    override fun canJump(): Boolean = null != mPlayerScoreModel

    /**
     * Counts as empty only when both the base data and the score model are absent.
     */
    override fun isDataEmpty(): Boolean {
        return mCommonDataEntity == null && mPlayerScoreModel == null
    }

    override fun setupViews() {
        super.setupViews()
        setupTopView()
        addCenterView()
        addRightView()
        // Posting waits until the title view has been laid out; read earlier, its height would
        // still be zero.
        mSimpleTitleView?.post {
            mSimpleTitleViewHeight = mSimpleTitleView?.height ?: 0
            mAdapter?.setSimpleTitleViewHeight(mSimpleTitleViewHeight)
        }
    }

    override fun setupAdapter() {
        super.setupAdapter()
        // Routes adapter vote clicks to onVoteClickListener and from there to dealNewScore.
        mAdapter?.setOnVoteClickListener(onVoteClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the removal in onDestroy, or the account manager keeps a listener
        // for a destroyed fragment.
        AccountManager.instance.get().setLoginStatusListener(onLoginStatusChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountManager.instance.get()
                .removeLoginStatusListener(onLoginStatusChangeListener)
    }

    override fun onPause() {
        super.onPause()
        // Time since the last onResume, for example a resume at 10000 ms and a pause at 25000 ms
        // reports 15000.
        val mCurrentEnterTime = System.currentTimeMillis() - mStartEnterTime
        EventReporter.TrackEventBuilder()
                .durationEvent()
                .page(myself)
                .commentId(mCommentId)
                .playerId(mPlayerId)
                .duration(mCurrentEnterTime)
                .location("detail")
                .report()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Runs alongside the base refresh, and both sets of flags feed isAllRequesting.
        requestScoreInfo()
    }

    override fun onResume() {
        super.onResume()
        mStartEnterTime = System.currentTimeMillis()
    }

    override fun onRightClicked() {
        // Sharing does nothing until a score response with share_data has arrived.
        mPlayerScoreModel?.share_data?.apply {
            ARouter.getInstance().build("/app/SocialShare")
                    .withString("content", content)
                    .withString("title", title)
                    .withString("url", url)
                    .withString("type", "playerscore")
                    .withString("id", mCommentId)
                    .withString("thumb", share_thumb_url)
                    .withTransition(com.renvato.core.R.anim.translate_up, com.renvato.core.R.anim.translate_down).navigation()
        }
    }

    override fun isAllRequesting(): Boolean {
        // True while the ad, comment or score request is still pending.
        if (requestAdRunning.get() || isRequesting.get() || requestScoreRunning.get()) {
            Logger2.debug(this.TAG, "[isAllRequesting] 数据没有完全回来 广告是否请求中? ${requestAdRunning.get()} & 评论是否请求中? ${isRequesting.get()} & 评分是否请求中?${requestScoreRunning.get()}")
            return true
        }
        return false
    }

    private fun setupTopView() {
        mSimpleTitleView?.setBackgroundResource(R.color.lib_color_bg5)
        mSimpleTitleView?.setBackView(R.layout.return_btn_with_style)
        mSimpleTitleView?.setText("")
        mSimpleTitleView?.showDivider(false)
    }

    /**
     * Set true when the score request starts and set false in both the success and the error
     * callback.
     */
    private val requestScoreRunning = AtomicBoolean(false)

    private fun requestScoreInfo() {
        requestScoreRunning.set(true)
        mPlayerScoreModel = null
        val requestUrl = "${ApiConfig.Endpoints.BASE_URL}/v3/archive/app/playerscore/detail?id=${mCommentId}&from=app"
        val gsonRequest = GsonRequest(requestUrl, PlayerScoreDataModel::class.java, AppUtils.getHeaders(context), listener@{ response ->
            requestScoreRunning.set(false)
            val data = response?.data ?: return@listener
            mPlayerScoreModel = data
            mPlayerId = data.player_id
            setHasCommented(data.is_commented)
            // Icons are added in the order goals, assists, yellow cards, red cards; for example
            // goals 2 and assists 1 with no cards gives [goalUrl, goalUrl, assistUrl].
            data.run {
                val eventList = this.event_list
                if (eventList != null) {
                    // one icon url per event occurrence
                    val eventPicList = mutableListOf<String?>()
                    val goalCount = StringUtils.parseInt(eventList.goals)
                    val assistCount = StringUtils.parseInt(eventList.assists)
                    val yellowCount = StringUtils.parseInt(eventList.yellow_cards)
                    val redCount = StringUtils.parseInt(eventList.red_cards)
                    val goalUrl = getEventUrl("goals", this.event_pic)
                    val assistUrl = getEventUrl("assists", this.event_pic)
                    val yellowUrl = getEventUrl("yellow_cards", this.event_pic)
                    val redUrl = getEventUrl("red_cards", this.event_pic)
                    addEventUrls(goalCount, goalUrl, eventPicList)
                    addEventUrls(assistCount, assistUrl, eventPicList)
                    addEventUrls(yellowCount, yellowUrl, eventPicList)
                    addEventUrls(redCount, redUrl, eventPicList)
                    event_urls = eventPicList
                }
            }
            _binding?.playerScoreMatch = data.match_info
            updateUI(1, true)
        }, {
            requestScoreRunning.set(false)
        })
        addRequest(gsonRequest)
    }

    /**
     * Adds the url count times; zero or negative counts add nothing, and a null url still adds
     * null entries.
     */
    private fun addEventUrls(count: Int, url: String?, eventUrls: MutableList<String?>) {
        if (count <= 0) return
        for (i in 0 until count) {
            eventUrls.add(url)
        }
    }

    var onVoteClickListener: PlayerScoreVoteListener = object : PlayerScoreVoteListener {
        override fun onPlayerScoreVote(voteInfoModel: VoteInfoModel?, isFirstVote: Boolean) {
            // Ignores votes that arrive after the fragment is detached.
            if (isFragmentDetached()) return
            ToastUtils.show("评分成功")
            // Read before dealNewScore runs; the comment editor opens after 200 ms only on a first
            // vote where this is exactly false.
            val hasCommented = hasCommented()
            dealNewScore(voteInfoModel)
            if (isFirstVote && hasCommented == false) {
                mMainHandler.postDelayed({ gotoCreateComment() }, 200)
            }
        }
    }

    var onLoginStatusChangeListener: AccountManager.OnLoginStatusChangeListener = object : LoginStatusListener {
        override fun onLogin(entity: UserEntity?) {
            onRefresh()
        }

        override fun onLogout(entity: UserEntity?) {
            onRefresh()
        }
    }

    /**
     * Returns without any change if the vote, its options, the score model or the model's options
     * are missing or empty.
     */
    private fun dealNewScore(voteInfoModel: VoteInfoModel?) {
        voteInfoModel ?: return
        voteInfoModel.options ?: return
        val model = mPlayerScoreModel ?: return
        val modelOptions = model.vote_info?.options
        if (modelOptions == null || modelOptions.isEmpty()) {
            return
        }
        // Options run from score 5 down, so the index is 5 minus the score: a 5 marks index 0 and
        // a 3 marks index 2; a score whose index falls outside the list leaves every option
        // unmarked.
        val newScore = voteInfoModel.getVoteScore()
        // options are ordered from the highest score (5) down
        modelOptions!!.forEachIndexed { index, moptions ->
            moptions.voted = (5 - newScore) == index
        }
        mPlayerScoreModel?.apply {
            article_id = this.id.toString()
        }
        mPlayerScoreModel?.apply {
            user_scored = newScore.toString()
        }
        mPlayerScoreModel?.vote_info?.apply {
            allscore = voteInfoModel.allscore
        }
        mPlayerScoreModel?.vote_info?.apply {
            total = voteInfoModel.total
        }
        updateUIByVote("$newScore")
        // Round-trips the model through a JSON string to get a JsonObject; if parsing throws, null
        // is still passed to notifyScoreChanged.
        val modelJson = Gson().toJson(model)
        val jsonObj: JsonObject? = try {
            GsonProvider.getSingletonGson().fromJson<JsonObject>(modelJson, object : TypeToken<JsonObject>() {
            }.type)
        } catch (e: Exception) {
            null
        }
        AccountManager.instance.get().notifyScoreChanged(jsonObj)
        EventReporter.TrackEventBuilder()
                .actionEvent()
                .action("scoring")
                .page(myself)
                .playerId(mPlayerId)
                .commentId(mCommentId)
                .location("detail")
                .report()
        Logger2.debug(TAG, "player_id: $mPlayerId & pageId: ${myself.pageId} & commentId: ${mCommentId} & pageName: ${myself.pageSpecificName}")
    }

    /**
     * Puts a share icon with 14 dp padding at the end of the title bar, vertically centred.
     */
    private fun addRightView() {
        var imageView = ImageView(context)
        imageView.setImageResource(R.drawable.icon_share_top_white)
        val padding = DensityUtils.dp2px(requireContext(), 14F)
        imageView.setPadding(padding, padding, padding, padding)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        imageView.layoutParams = params
        mSimpleTitleView?.addRightView(imageView)
    }

    private fun addCenterView() {
        // Inflated without a parent, so its layout params and padding are set here before it is
        // added as the centre view.
        _binding = ScoreCommentCenterTitleBinding.inflate(LayoutInflater.from(context))
        val padding = DensityUtils.dp2px(requireContext(), 8F)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        _binding?.root?.layoutParams = params
        _binding?.root?.setPadding(padding, padding, padding, padding)
        _binding?.root?.layoutParams = params
        _binding?.root?.let {
            mSimpleTitleView?.addCenterView(it)
        }
    }

    /**
     * Picks the icon url for an event key; a null eventPic gives null, and an unknown key gives an
     * empty string.
     */
    private fun getEventUrl(event: String, eventPic: PlayerMatchDataModel?): String? {
        when (event) {
            "goals" -> {
                return eventPic?.goals
            }
            "assists" -> {
                return eventPic?.assists
            }
            "yellow_cards" -> {
                return eventPic?.yellow_cards
            }
            "red_cards" -> {
                return eventPic?.red_cards
            }
            else -> return ""
        }
    }

    /**
     * Returns null until score data exists; otherwise fastjson serializes the article id, vote
     * info and a VoteInfoModel holding the player's avatar and name.
     */
    override fun getVoteJson(): String? {
        mPlayerScoreModel ?: return null
        val microFeedEntity = MicroFeedEntity().apply {
            this.article_id = mPlayerScoreModel!!.id.toString()
            this.vote_info = mPlayerScoreModel!!.vote_info
            this.player_info = VoteInfoModel().apply {
                this.avatar = mPlayerScoreModel!!.player_pic
                this.name = mPlayerScoreModel!!.player_name
            }
        }
        return JSON.toJSONString(microFeedEntity)
    }

    companion object {
        @JvmOverloads
        fun newInstance(source: String?, commentId: String?, pose: PageEntryPoseModel?, isFeed: Boolean = false, canShowVideo: Boolean = true, viewModel: Int = 0): BaseCommentFragment {
            val fragment = ScoreCommentFragment()
            val args = Bundle()
            args.putString("source", source)
            args.putString("NEWS_ID_KEY", commentId)
            args.putBoolean("type", isFeed)
            args.putInt("view_model", viewModel)
            args.putBoolean("can_show_video", canShowVideo)
            pose?.let {
                args.putSerializable("pose", pose)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
