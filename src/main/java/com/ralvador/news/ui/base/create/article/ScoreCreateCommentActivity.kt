/*
 * Adds a star rating to the comment-creation screen, for a vote passed as JSON in the launching
 * intent. onCreate parses the JSON into a MicroFeedEntity and finishes early if the JSON is empty,
 * fails to parse or has no vote_info. It records the option the user has already voted as
 * mHasRating and seeds the view model's voteInfo with the entity's own vote_info, marked isLocal.
 * The star view writes the user's pick into mRating, and create() submits a vote only when that
 * pick is new. When the view model later publishes a voteInfo that is not marked local, the
 * observer rewrites the entity's voted flags and totals, passes it to AccountManager.updateFeed
 * and reports a scoring event.
 */
package com.ralvador.news.ui.base.create.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.ralvador.core.AccountManager
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.news.model.MicroFeedEntity
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.ui.base.create.ScoreStarView
import com.ralvador.news.ui.base.create.viewmodel.CreateCommentViewModel
import com.renvato.core.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import analytics.EventReporter
import json.GsonProvider
import com.alvoro.core.Logger

@NBSInstrumented
class ScoreCreateCommentActivity : CreateCommentActivity() {
    companion object IntentFactory {
        private const val TAG = "ScoreCreateCommentActivity"
        @JvmStatic
        fun getInstance(context: Context?, json: String?): Intent {
            return createIntent(context, json)
        }

        @JvmStatic
        fun createIntent(context: Context?, json: String?): Intent {
            val intent = Intent(context, ScoreCreateCommentActivity::class.java)
            // A null json is stored as an empty string, which onCreate treats as missing and
            // handles by finishing.
            intent.putExtra("scoreJson", json ?: "")
            return intent
        }
    }

    private var mMicroFeedEntity: MicroFeedEntity? = null
    private var mCreateCommentViewModel: CreateCommentViewModel? = null
    private var mPlayerId: String? = null
    private var mStartEnterTime: Long = 0
    /**
     * -1 means no star has been picked on this screen, and create() ignores any value of 0 or
     * below.
     */
    private var mRating: Int = -1
    /**
     * Score of the option already marked voted when the screen opened, or 0 if no option is
     * marked.
     */
    private var mHasRating: Int = 0
    /**
     * The subclass fixes the generic argument so that its type property can tell Gson to build a
     * MicroFeedEntity.
     */
    class MicroFeedEntityTypeToken : com.google.gson.reflect.TypeToken<MicroFeedEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ScoreCreateCommentActivity::class.java.name)
        super.onCreate(savedInstanceState)
        val json = intent.getStringExtra("scoreJson")
        if (TextUtils.isEmpty(json)) {
            finish()
            // The create trace started above is ended before each early return as well as at the
            // normal end.
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        val gson = GsonProvider.getSingletonGson()
        /**
         * A parse failure becomes null and goes to the finish branch below.
         */
        val newFeedEntity: MicroFeedEntity? = if (json != null) {
            try {
                gson.fromJson(json, MicroFeedEntityTypeToken().type)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        if (newFeedEntity?.vote_info == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        articleId = newFeedEntity.article_id
        mPlayerId = newFeedEntity.vote_info?.id
        Logger.debug(TAG, "player_id: $mPlayerId & pageId: ${myself.getPageId()} & pageName: ${myself.getPageSpecificName()} & articleId: $articleId")

        // 观察VoteInfo数据, 更新Entity
        mCreateCommentViewModel = ViewModelHelper.Companion.of(this).get(CreateCommentViewModel::class.java)
        /**
         * The observer skips values whose isLocal is true, so the seed set below causes no feed
         * update and no scoring event.
         */
        mCreateCommentViewModel?.voteInfo?.observe(this) {
            if (it != null && it.isLocal != true && it.options != null && newFeedEntity.vote_info?.options != null && !(newFeedEntity.vote_info?.options?.isEmpty() == true)) {
                newFeedEntity.vote_info?.options?.let { options ->
                    it.getVoteScore().let { voteScore ->
                        val optionsSize = options.size
                        for (index in 0 until optionsSize) {
                            // The option at index i is marked voted when 5 - voteScore equals i. A
                            // voteScore of 5 marks index 0 and a voteScore of 4 marks index 1. A
                            // score that maps outside the list marks no option.
                            options[index].voted = "${(5 - voteScore)}" == "$index"
                        }
                        newFeedEntity.article_id = "$articleId"
                        newFeedEntity.user_scored = "$voteScore"
                        newFeedEntity.vote_info?.allscore = it.allscore
                        newFeedEntity.vote_info?.total = it.total
                        // The entity is converted to a JsonObject for updateFeed, and a failed
                        // conversion passes null instead.
                        val jsonStr = Gson().toJson(newFeedEntity)
                        val newVoteObject = try {
                            GsonProvider.getSingletonGson().fromJson<JsonObject>(jsonStr, object : TypeToken<JsonObject>() {}.type)
                        } catch (e: Exception) {
                            null
                        }
                        AccountManager.Companion.getInstance().updateFeed(newVoteObject)
                        // 打分事件上报
                        EventReporter.TrackEventBuilder().clickEvent().setAction("scoring").setPage(myself).setPlayerId(mPlayerId).setSource("detail").report()
                    }
                }
            }
        }

        /**
         * This is assigned before the seeding below, which reads the value back from this field.
         */
        mMicroFeedEntity = newFeedEntity

        if (newFeedEntity.vote_info?.options != null) {
            // The isLocal flag marks this value as the seed, so the observer above ignores it.
            newFeedEntity.vote_info?.isLocal = true
            // The first voted option sets mHasRating, and the loop stops there.
            for (item in newFeedEntity.vote_info!!.options!!) {
                if (item.voted) {
                    mHasRating = item.score
                    break
                }
            }
            mCreateCommentViewModel?.voteInfo?.value = mMicroFeedEntity?.vote_info
        }
        (findViewById<View>(R.id.mScoreStarView) as ScoreStarView).apply {
            visibility = View.VISIBLE
            // The listener truncates the rating, so 3.5 is stored as 3.
            setupView(newFeedEntity, mHasRating) { _, rating, fromUser ->
                Logger.info(TAG, "rating: $rating -- fromUser: $fromUser")
                mRating = rating.toInt()
            }
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun create() {
        super.create()
        // Rating handling runs after the base create() and returns early when the screen holds no
        // vote data.
        if (mMicroFeedEntity == null || mMicroFeedEntity?.vote_info == null) {
            return
        }
        val options = mMicroFeedEntity?.vote_info?.options ?: return
        Logger.debug(TAG, "打分部分 rating: $mRating & hasRating: $mHasRating")
        // If the user opened the screen with 4 stars and leaves it at 4, nothing is resubmitted.
        // An untouched -1 or a 0 also submits nothing.
        if (mRating <= 0 || mRating == mHasRating) {
            return
        }
        // The vote is matched to the option whose score equals the rating. If no option matches,
        // no vote is sent.
        val option = options.firstOrNull {
            it.score == mRating
        } ?: return
        mCreateCommentViewModel?.submitVote(mMicroFeedEntity?.vote_info, option.id)
    }

    override fun onPause() {
        super.onPause()
        // Stay time runs from the latest onResume, so each pause reports only the time since the
        // last resume.
        val stayTime = System.currentTimeMillis() - mStartEnterTime
        EventReporter.TrackEventBuilder().stayEvent().setPage(myself).setArticleId(articleId).setPlayerId(mPlayerId).setDuration(stayTime).setSource("detail").report()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ScoreCreateCommentActivity::class.java.name)
        super.onResume()
        mStartEnterTime = System.currentTimeMillis()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun fromPlayerNew(): Boolean = true

    override fun getPageGenericName(): String = "/playerscore_comment"

    override fun getVoteInfoModel(): VoteInfoModel? {
        // Until the view model publishes an update, this is the entity's own vote_info, seeded in
        // onCreate.
        return mCreateCommentViewModel?.voteInfo?.value
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ScoreCreateCommentActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ScoreCreateCommentActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ScoreCreateCommentActivity::class.java.name)
        super.onStop()
    }

}
