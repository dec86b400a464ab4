/*
 * Shows a topic's detail page: it reads the topic name from the JSON in the routed URL's "param"
 * query, passes it to a TopicViewModel and a TopicListFragment, and then fills the header from
 * each topicData emission. The observer also sets up state lazily: the publish helper and the
 * super-topic view are each created at most once and kept in fields, which onActivityResult, the
 * send button and onDestroy then use. The app-bar offset listener drives the view model's
 * loadingState and switches the toolbar between a transparent style and a white style through
 * setScrollTitleStatus. onResume and onPause bracket the visit time reported as a "topic_detail"
 * event, and onPause also pauses the shared video player.
 */
package com.ralvador.news

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import analytics.EventReporter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONException
import com.ralvador.core.player.entity.NewsVideoEntity
import com.ralvador.ext.optString
import com.ralvador.ext.safeSubstring
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ActivityNewsTopicListBinding
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.fragment.TopicListFragment
import com.ralvador.news.homepop.PopAdsManager
import com.ralvador.news.manager.TopicPublishHelper
import com.ralvador.news.model.gson.talk.ImageEntity
import com.ralvador.news.model.SuperTopicModel
import com.ralvador.news.model.TopicModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.model.gson.talk.CreateTalkEntity
import com.ralvador.news.model.gson.talk.TalkEntity
import com.ralvador.news.ui.base.create.article.CreateCommentActivity
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppBarStateChangeListener
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.view.EmptyView
import com.ralvador.news.view.SuperTopicView
import com.ralvador.news.viewmodel.TopicViewModel
import com.ralvador.videolib.play.VideoPlayerManager
import com.alvoro.core.Logger2
import com.github.mzule.activityrouter.annotation.Router
import com.github.mzule.activityrouter.router.Routers
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import json.GsonProvider

/**
 * The router opens this page for the path below, and onCreate reads the full URL it used from the
 * intent extra Routers.KEY_RAW_URL.
 */
@Router("v3/topic/topicDetail")
@NBSInstrumented
class TopicActivity : BaseActivity() {

    /**
     * Set by setContentView in onCreate and stays null if onCreate finishes early, so every access
     * goes through a safe call.
     */
    private var mDataBinding: ActivityNewsTopicListBinding? = null
    /**
     * Reset in each onResume; onPause subtracts it from the current time to get the visit duration
     * it reports, and it is 0 before the first resume.
     */
    private var mStartEnterTime: Long = 0L
    /**
     * Holds the "topicName" field of the URL's JSON param; it is null when the URL, the param or
     * the JSON is missing or cannot be parsed, and it is still passed on to the view model, the
     * fragment and PopAdsManager in that case.
     */
    private var mStrTopic: String? = null
    private var mViewModel: TopicViewModel? = null
    /**
     * Inflated from a ViewStub only for big super topics; while it is null, the send button's
     * click and the call in onDestroy do nothing.
     */
    private var mSuperTopicView: SuperTopicView? = null
    /**
     * Created on the first topic emission that leaves the publish icon visible; after that it
     * receives the composer's results and reports published items.
     */
    private var mTopicPublishHelper: TopicPublishHelper? = null

    override fun getPageGenericName(): String {
        return "/topic/topicDetail"
    }

    override fun needTitleTransparent(): Boolean {
        return false
    }

    override fun isFlingLeftEnable(): Boolean {
        return false
    }

    /**
     * Passes every result to the publish helper, including request code 200 from the compose
     * button; results that arrive before the helper exists are dropped by the safe call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mTopicPublishHelper?.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes the page before any layout, view model or fragment is created, so the lifecycle
        // methods that run afterwards see only null fields.
        if (ApiConfig.AppConstant.getCurrentLevel() < ApiConfig.AppConstant.getMinLevel()) {
            finish()
            return
        }
        ActivityHelper.setup(this)
        // For example, a URL whose param decodes to {"topicName":"abc"} sets mStrTopic to "abc",
        // while a missing param skips straight to setting up the layout with a null topic.
        val action = intent.getStringExtra(Routers.KEY_RAW_URL)
        if (!TextUtils.isEmpty(action)) {
            val uri = Uri.parse(action)
            val parameter: String? = uri.getQueryParameter("param")
            // The inner try turns malformed JSON into null, and this outer try catches what is
            // thrown by optString or setBusinessId, so a bad URL never stops the page from
            // loading.
            try {
                val gson = GsonProvider.getSingletonGson()
                val topicDetail: JsonObject? = parameter?.let {
                    try {
                        gson.fromJson<JsonObject>(it, JsonObjectTypeToken().type)
                    } catch (e: Exception) {
                        null
                    }
                }
                mStrTopic = topicDetail?.let {
                    it.optString("topicName")
                }
                // Called even when no topic name was found, in which case it receives null.
                setBusinessId(mStrTopic)
            } catch (e: Exception ) {
                e.printStackTrace()
            }
        }
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_news_topic_list)
        // The topic name must be set on the view model before loadTopic runs at the end of
        // onCreate.
        mViewModel = ViewModelHelper.of(this).get(TopicViewModel::class.java)
        mViewModel?.topicName = mStrTopic
        // Shown at first; the topic observer later hides it unless the topic belongs to the news
        // tab.
        mDataBinding?.ivPublish?.visibility = View.VISIBLE

        (mDataBinding?.emptyView as EmptyView).show(true)
        mDataBinding?.backView?.setOnClickListener {
            finish()
        }

        mDataBinding?.llAction?.setOnClickListener {
            // Returns early when AppUtils.isFastClick(1000) reports a rapid repeat tap, so that
            // one gesture does not open the composer twice.
            if (AppUtils.isFastClick(1000)) {
                return@setOnClickListener
            }

            val userEntity: UserEntity? = AppUtils.getLoginUser()
            // Both a logged-in state and a user entity are required; if either is missing, the tap
            // goes to the login route instead.
            if (AppUtils.isLogin(this) && userEntity != null) {
                // Users allowed to publish feeds open the composer with "source_micro_feed", and
                // all other users open it with "source_daren".
                val refer: String? = if (userEntity.canPublishFeed) {
                    "source_micro_feed"
                } else {
                    "source_daren"
                }
                val intent = CreateCommentActivity.getIntent(activity, refer, null, null, 9, 0L)
                intent.putExtra("publish_refer", "base_home")
                intent.putExtra("topic_content", mStrTopic)
                // Request code 200 brings the composer's result back through onActivityResult to
                // the publish helper.
                this@TopicActivity.startActivityForResult(intent, 200)
                activity.overridePendingTransition(R.anim.activity_up, 0)
            } else {
                ARouter.getInstance().build("/BnUserCenter/Login").navigation()
            }
        }

        mDataBinding?.openMore?.setOnClickListener {
            val liveData: LiveData<TopicModel>? = mViewModel?.topicData
            // Shares only after the topic has loaded and only when it carries share_infos; before
            // sharing, the thumbnail is set from that object's own share_thumb_url.
            if (liveData?.value != null) {
                if (liveData.value?.share_infos != null) {
                    liveData.value?.share_infos?.apply {
                        setThumb(liveData.value?.share_infos?.share_thumb_url)
                    }
                    ShareHelper.share(this@TopicActivity, liveData.value?.share_infos)
                }
            }
        }

        mDataBinding?.newsTopicAppbar?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    // The expanded header marks loadingState true, and every other state marks it
                    // false.
                    State.EXPANDED -> {
                        mViewModel?.loadingState?.value = true
                    }
                    State.COLLAPSED -> {
                        mViewModel?.loadingState?.value = false
                        // Before the topic loads, the title is empty, so setScrollTitleStatus
                        // switches to the white toolbar but leaves the title hidden.
                        val strTopicName = if (mViewModel?.topicData?.value != null) {
                            mViewModel?.topicData?.value?.name
                        } else {
                            ""
                        }
                        setScrollTitleStatus(true, strTopicName)
                    }
                    else -> {
                        mViewModel?.loadingState?.value = false
                        setScrollTitleStatus(false, null)
                    }
                }
            }
        })

        // Posting defers this step until the title bar is measured, because the toolbar height is
        // the title bar height plus the status bar height; for example, 48 plus 24 gives 72, with
        // 24 as the top padding that keeps the content below the status bar.
        mDataBinding?.newsTopicTitleBar?.post {
            mDataBinding?.newsTopicToolbar?.layoutParams?.apply {
                height =
                    (mDataBinding?.newsTopicTitleBar?.height ?: 0) + AppUtils.getStatusBarHeight(
                        activity
                    )
            }
            mDataBinding?.newsTopicToolbar?.setPadding(
                0,
                AppUtils.getStatusBarHeight(activity),
                0,
                0
            )
        }

        // Reuses a fragment already attached to the container, for example after the activity is
        // recreated, and creates one with the topic name only when there is none, so two lists are
        // never stacked.
        val fragment: TopicListFragment = supportFragmentManager.findFragmentById(R.id.mFragmentLayout) as? TopicListFragment
            ?: TopicListFragment.getInstance(mStrTopic)
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().apply {
            add(R.id.mFragmentLayout, fragment)
            // Allows the commit even if the activity's state has already been saved.
            commitAllowingStateLoss()
        }

        mViewModel?.apply {
            topicData?.observe(this@TopicActivity, Observer {
                val emptyView = mDataBinding?.emptyView as EmptyView
                // Runs on every emission, including a null one, which then returns without
                // touching the header.
                emptyView.show(false)
                val topicModel = it ?: return@Observer
                if (TextUtils.isEmpty(it.introduction)) {
                    mDataBinding?.llNewsTopicDesc?.visibility = View.GONE
                } else {
                    mDataBinding?.llNewsTopicDesc?.visibility = View.VISIBLE
                    mDataBinding?.tvNewsTopicDesc?.text = it.introduction
                }
                mDataBinding?.ivPublish?.visibility = if (it.isNewsTab) View.VISIBLE else View.GONE
                // The helper is built only once with the first topic's id and tag_text; later
                // emissions reuse it even if those values change.
                if (mDataBinding?.ivPublish?.visibility == View.VISIBLE && mTopicPublishHelper == null) {
                    mTopicPublishHelper =
                        TopicPublishHelper(this@TopicActivity, scheme, topicModel.id, topicModel.tag_text)
                    mTopicPublishHelper?.apply {
                        setTopicPublishListener(object :
                            TopicPublishHelper.PublishListener {
                            override fun onPublishSuccess(json: String?) {
                                // Empty responses are ignored, and malformed JSON becomes null
                                // from the inner catch and returns at the data check below.
                                if (json.isNullOrEmpty()) {
                                    return
                                }

                                try {
                                    val gson = GsonProvider.getSingletonGson()
                                    val createTalk = json?.let {
                                        try {
                                            gson.fromJson<CreateTalkEntity>(it, CreateTalkEntityTypeToken().type)
                                        } catch (e: Exception) {
                                            null
                                        }
                                    }

                                    if (createTalk?.data == null) {
                                        return
                                    }
                                    val newsGsonModel = createTalk.data as NewsGsonModel?
                                    newsGsonModel?.topic_tags = null
                                    // For micro-feed items with mini_top_content, a TalkEntity is
                                    // built from it: content, praise_total as up_total, video,
                                    // images, author and vote info, each copied only when present.
                                    if (newsGsonModel != null && newsGsonModel.isMicroFeed()) {
                                        if (newsGsonModel.mini_top_content != null) {
                                            val microFeedEntity = newsGsonModel.mini_top_content
                                            val talk = TalkEntity()
                                            talk.content = microFeedEntity.content
                                            talk.up_total = microFeedEntity.praise_total
                                            if (microFeedEntity.video != null) {
                                                val videoInfo = NewsVideoEntity()
                                                videoInfo.video_img = microFeedEntity.video.image
                                                videoInfo.video_src = microFeedEntity.video.url
                                                videoInfo.video_time = microFeedEntity.video.duration_string
                                                // Width, height and size are stored as strings, so a
                                                // width of 720 becomes "720".
                                                videoInfo.video_width = microFeedEntity.video.width.toString() + ""
                                                videoInfo.video_height = microFeedEntity.video.height.toString() + ""
                                                videoInfo.size = microFeedEntity.video.size.toString() + ""
                                                talk.video_info = videoInfo
                                            }
                                            if (microFeedEntity.images != null && !microFeedEntity.images.isEmpty()) {
                                                val imageList: MutableList<ImageEntity> = ArrayList()
                                                // Each picture is copied into an ImageEntity in its
                                                // original order.
                                                for (i in 0 until microFeedEntity.images.size) {
                                                    val pictureEntity = microFeedEntity.images[i]
                                                    val attachmentEntity = ImageEntity()
                                                    attachmentEntity.large = pictureEntity.large
                                                    attachmentEntity.setThumb(pictureEntity.thumb)
                                                    attachmentEntity.setWidth(pictureEntity.width)
                                                    attachmentEntity.setHeight(pictureEntity.height)
                                                    attachmentEntity.setUrl(pictureEntity.url)
                                                    attachmentEntity.setSize(pictureEntity.size)
                                                    attachmentEntity.setMime(pictureEntity.mime)
                                                    imageList.add(attachmentEntity)
                                                }
                                                talk.image_list = imageList
                                            }
                                            if (newsGsonModel.getAuthor() != null) {
                                                talk.author = newsGsonModel.getAuthor()
                                            }

                                            if (microFeedEntity.vote_info != null) {
                                                talk.vote_info = microFeedEntity.vote_info
                                            }
                                            newsGsonModel.talk = talk
                                        }
                                    }
                                    // Adds the published item to the fragment's list, then reports
                                    // a "topic_detail_publish" event with the item's id and a zero
                                    // duration.
                                    fragment.addItem(createTalk.data)
                                    EventReporter.TrackEventBuilder()
                                        .start()
                                        .setEvent("topic_detail_publish").setContentId(createTalk.data?.id).setDuration(0L)
                                        .setPage("detail").report()
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    return
                                }
                            }

                            // Publish errors are ignored here.
                            override fun onPublishError(errorCode: Int, errorMsg: String?) {}
                        })
                    }
                }

                if (TextUtils.isEmpty(topicModel.bg_img)) {
                    mDataBinding?.sdvNewsTopicBg?.setImageURI("")
                } else {
                    // The view's tag remembers the last URL it loaded, so repeated emissions with
                    // the same background do not load the image again.
                    if (topicModel.bg_img != mDataBinding?.sdvNewsTopicBg?.tag) {
                        mDataBinding?.sdvNewsTopicBg?.setImageURI(topicModel.bg_img)
                        mDataBinding?.sdvNewsTopicBg?.tag = topicModel.bg_img
                    }
                }

                val hierarchy = mDataBinding?.sdvNewsTopicBg?.hierarchy
                val layoutParams = mDataBinding?.sdvNewsTopicBg?.layoutParams
                // Hidden by default; it is shown only for big super topics that have bullets
                // enabled.
                mDataBinding?.tvSend?.visibility = View.GONE
                val width = AppUtils.getScreenWidth(this@TopicActivity)
                if (topicModel.isBigTopic) {
                    hierarchy?.setFailureImage(R.drawable.bg_topic_head_big)
                    hierarchy?.setPlaceholderImage(R.drawable.bg_topic_head_big)
                    // Big topic headers are three quarters of the screen width, so a 1080-pixel
                    // screen gives 810.
                    layoutParams?.height = (0.75f * width.toFloat()).toInt()
                    if (topicModel.isSuperTopic) {
                        mDataBinding?.tvSend?.visibility = if (topicModel.bullets_enabled) View.VISIBLE else View.GONE
                        if (topicModel.bullets_enabled) {
                            // The listener reads mSuperTopicView when clicked, so it works once
                            // the view has been inflated below.
                            mDataBinding?.tvSend?.setOnClickListener {
                                mSuperTopicView?.showInputDialog()
                            }
                        }
                        // Together with the null check on the stub, this guard means the stub is
                        // inflated at most once across emissions.
                        if (mSuperTopicView == null) {

                            val viewStub: ViewStub? = mDataBinding?.stubSuperTopic?.viewStub
                            Logger2.log(TAG, "1 $viewStub")
                            if (viewStub != null) {
                                val view = viewStub.inflate()
                                Logger2.log(TAG, "2 $view")
                                // The view is kept only if the inflated layout is a
                                // SuperTopicView; otherwise the field stays null and the next
                                // emission checks again.
                                if (view is SuperTopicView) {
                                    mSuperTopicView = view
                                }
                                Logger2.log(TAG, "3 $mSuperTopicView")
                                if (mSuperTopicView != null) {
                                    val model = SuperTopicModel().apply {
                                        article_id = topicModel.article_id
                                        // The numeric id is turned into a string, so 42 becomes
                                        // "42".
                                        id = topicModel.id.toString() + ""
                                        android_topic_shows = true
                                        bullets_enabled = topicModel.bullets_enabled
                                        send_url = topicModel.send_url
                                        bullets_url = topicModel.bullets_url
                                        isDetailPage = true
                                        bullet_list = topicModel.bullet_list
                                    }
                                    mSuperTopicView?.setupViews(model, this@TopicActivity, null)
                                }
                            }
                        }
                    }
                } else {
                    hierarchy?.setFailureImage(R.drawable.bg_topic_head)
                    hierarchy?.setPlaceholderImage(R.drawable.bg_topic_head)
                    // Regular headers are 0.39814815 of the screen width, so a 1080-pixel screen
                    // gives 430.
                    layoutParams?.height = (0.39814815f * width.toFloat()).toInt()
                }
                if (!TextUtils.isEmpty(topicModel.name)) {
                    // The name is shown with a "#" prefix; an empty name keeps the previous text.
                    mDataBinding?.tvNewsTopicName?.text = "#" + topicModel.name
                }
                mDataBinding?.tvNewsTopicRead?.text = topicModel.message
            })
        }

        // The observers are registered first, so this load's result is delivered to them.
        mViewModel?.loadTopic()
        PopAdsManager.showPop(this, mStrTopic)
    }

    @SuppressLint("SetTextI18n")
    private fun setScrollTitleStatus(flag: Boolean, title: String?) {
        if (flag) {
            if (!TextUtils.isEmpty(title)) {
                // Titles of 12 or more characters are cut to their first 12 characters plus "...",
                // so a 15-character title shows 12 and a title of exactly 12 characters also gets
                // the suffix.
                if (title?.length!! >= 12) {
                    mDataBinding?.newsTopicToolbarTitle?.text = "${title.safeSubstring(0, 12)}..."
                } else {
                    mDataBinding?.newsTopicToolbarTitle?.text = title
                }
                // Shown only when the title is non-empty; the colours and icons below change
                // either way.
                mDataBinding?.newsTopicToolbarTitle?.visibility = View.VISIBLE
            }
            // The white style uses the style3 back icon, passes true for the status bar text
            // colour, and uses the dark share icon.
            mDataBinding?.backView?.setImageResource(R.drawable.return_btn_style3)
            mDataBinding?.newsTopicToolbar?.setBackgroundColor(resources.getColor(R.color.white))
            StatusBarTextColorHelper.setStatusBarTextColor(activity, true)
            mDataBinding?.openMore?.setImageResource(R.drawable.icon_share_top_dark)
        } else {
            // Restores the transparent toolbar, the default back icon, false for the status bar
            // text colour, and the white share icon.
            mDataBinding?.newsTopicToolbarTitle?.visibility = View.GONE
            mDataBinding?.backView?.setImageResource(R.drawable.return_btn_style)
            mDataBinding?.newsTopicToolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
            StatusBarTextColorHelper.setStatusBarTextColor(activity, false)
            mDataBinding?.openMore?.setImageResource(R.drawable.icon_share_top_white)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the super-topic view only if it was inflated.
        mSuperTopicView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        val mEndEnterTime = System.currentTimeMillis()
        // For example, if the page was resumed at 1000 ms and paused at 6000 ms, it reports 5000
        // ms, and it does so only once the topic has loaded.
        val duration = mEndEnterTime - mStartEnterTime
        val model = mViewModel?.topicData?.value
        if (model != null) {
            EventReporter.TrackEventBuilder()
                .start()
                .setEvent("topic_detail").setTopicId(model.id).setDuration(duration)
                .setPage("detail").report()
        }
        val playerManager = VideoPlayerManager.getInstance()
        // 6: playback already completed, nothing to pause
        if (playerManager.getState() == 6) {
            return
        }
        // Pauses the app-wide player whenever this page loses the foreground, unless playback has
        // already completed.
        VideoPlayerManager.getInstance().pause()
    }

    override fun onResume() {
        // The instrumentation calls bracket super.onResume, so their order around it must be kept.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        mStartEnterTime = System.currentTimeMillis()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each touch is passed to the gesture instrumentation before normal dispatch, and the
        // result of the normal dispatch is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Passes key handling straight to the base class.
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Brackets super.onRestart with the instrumentation's begin and end calls.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // The monitor is told the activity has started before super.onStart, and the end call
        // follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The monitor is told before super.onStop, mirroring the order used in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
