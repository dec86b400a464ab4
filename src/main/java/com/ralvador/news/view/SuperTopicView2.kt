/*
 * Shows a super-topic card that combines a tag label, a danmaku layer, a match module and an
 * optional live video, all driven by one SuperTopicModel. setupViews binds once. It derives
 * polling flags, intervals, the match URL and the video state, wires the listeners and the input
 * dialog, then starts two GlobalScope polling jobs. updateSuperTopic later refreshes only the
 * derived state. The danmaku job fetches bullets_url, and each response restarts a drip-feed job
 * that posts items on the main thread. The match job stores the first match's status, which gates
 * the video and the card's click target. onDestroy cancels the jobs, destroys the player and
 * clears the model.
 */
package com.ralvador.news.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import analytics.EventReporter
import callback.ResponseCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.CoreApp
import com.ralvador.core.service.AppWorker
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.module.news.R
import com.ralvador.news.AppPage
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.model.SuperMatchModel
import com.ralvador.news.model.SuperTopicDanmuModel
import com.ralvador.news.model.SuperTopicModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.video.AutoPlayConfig
import com.ralvador.news.view.danmaku.CommentDanmakuListModel
import com.ralvador.news.view.danmaku.DanmakuHelper
import com.ralvador.news.view.danmaku.DanmakuView
import com.ralvador.news.viewmodel.NewsViewModel
import com.ralvador.videolib.play.VideoPlayerManager
import com.alvoro.core.Logger2
import com.google.gson.reflect.TypeToken

import router.SchemeRouter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.random.Random

/**
 * 超级话题 View
 */
class SuperTopicView2 : ConstraintLayout {
    /**
     * Current topic data. A non-null value means the view is bound, so setupViews ignores further
     * binds until onDestroy clears it. Callbacks and both polling loops read it fresh each time.
     */
    var mSuperTopicModel: SuperTopicModel? = null
    private var autoPlay : AutoPlayConfig? = null
    /**
     * Stored on every setupViews call, even when the bind itself is skipped. setBottomMatchHeight
     * invokes it with whether the match area should show.
     */
    private var changeHeightCallback : ((Boolean) -> Unit)? = null
    /**
     * Danmaku polling job from startDanmuLoop. It is cancelled before each relaunch and in
     * onDestroy.
     */
    private var mLoopJob : Job? = null
    /**
     * Drip-feed job for the latest danmaku response. Each new non-empty response cancels the
     * previous job, so only one list is fed at a time.
     */
    private var mLoopSendJob : Job? = null
    /**
     * Match polling job from startMatchLoop. It is cancelled before each relaunch and in
     * onDestroy.
     */
    private var mMatchLoopJob : Job? = null
    var mLiveEnterBtn: ImageView? = null
    var mLiveSoundBtn: ImageView? = null
    var mLiveSoundLayout: FrameLayout? = null
    /**
     * Chat room id last requested through the view model. setTagValue skips the request while the
     * model's chatroom_id stays equal to it.
     */
    private var mChatRoomId: String? = null
    var tvTag: TextView? = null
    var tvSend: TextView? = null
    var mMatchModuleView: MatchModuleView2? = null
    var mLiveModuleView2: LiveModuleView2? = null
    var danmaku: DanmakuView? = null
    var mDialog: SuperTopicInputDialog? = null
    /**
     * Last DanmakuModel built by the non-chat branch of addDanmu; each call overwrites it.
     */
    private var danmakuModel: CommentDanmakuListModel.DanmakuModel? = null
    var danmakuHelper: DanmakuHelper? = null
    private var mAppPage: AppPage? = null
    private var mNewsViewModel: NewsViewModel? = null

    /**
     * 判断 在届初始化完成后 是否需要真的更新（防止重新绑定后重新加载）
     */
    private var update = false

    /**
     * 弹幕开关控制
     */
    private var danmuSwitchOpen = true
    /**
     * Keeps the danmaku loop running. setTagValue sets it from displaySuperTopic(), and the loop
     * checks it once per pass, so a false value ends the loop at its next check.
     */
    private var mIsLoop = AtomicBoolean(false)
    /**
     * Danmaku polling period in seconds. Only a positive polling_interval replaces it: 15 gives a
     * 15000 ms delay, while null or 0 keeps the previous value.
     */
    private var mInterval = 30

    /**
     * Keeps the match loop running. It is set together with mIsLoop and follows the same
     * once-per-pass check.
     */
    private var mMatchIsLoop = AtomicBoolean(false)
    /**
     * Match polling period in seconds. Only a positive match_interval replaces it.
     */
    private var mMatchInterval = 20

    /**
     * 比赛状态
     */
    private var mMatchStatus : String? = null

    /**
     * 比赛地址
     */
    private var mIndexMatchUrl : String? = null

    /**
     * 直播视频地址 符合条件的才有！
     */
    private var mVideoUrl : String? = null

    /**
     * 是否静音 0 静音
     */
    private var open_video_voice :String? = null


    /**
     * Every constructor inflates through initView, so the child views and the started
     * DanmakuHelper exist before any setup call.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Inflates with this view as the root, so the layout's children become direct children of
        // this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_super_topic2, this)
        danmaku = findViewById(R.id.danmaku)
        tvTag = findViewById(R.id.tv_tag)
        tvSend = findViewById(R.id.tv1_send)
        mMatchModuleView = findViewById(R.id.match_module)
        mLiveModuleView2 = findViewById(R.id.live_module)
        mLiveEnterBtn = findViewById(R.id.mLiveEnterBtn)
        mLiveSoundLayout = findViewById(R.id.mLiveSoundLayout)
        mLiveSoundBtn = findViewById(R.id.mLiveSoundBtn)
        // Stays hidden until updateLivePlayerView knows the video height and positions the button
        // from it.
        mLiveEnterBtn?.visibility = View.GONE
        danmaku?.enableDanmakuDrawingCache(true)
        // The helper is created and started right away, so danmaku added before setupViews still
        // reach it.
        danmakuHelper = DanmakuHelper(danmaku,false)
        danmakuHelper?.start()
    }

    /**
     * 添加自己发送的弹幕
     */
    internal fun addSelfDanmu(it: CharSequence, model: SuperTopicModel? ) {
        // Builds a type 1 bullet for the user's own text and passes true as the helper's second
        // argument, the same flag addDanmu forwards as isLive.
        val danmuModel = CommentDanmakuListModel.DanmakuModel()
        danmuModel?.run {
            content_charsequence = it
            danMuType = 1
            id = model?.id
            txtSize = 14
            time_offet = 0
            danmakuHelper?.addDanmuku(this,true)
        }
    }

    internal fun addDanmu(model: CommentDanmakuListModel.DanmakuModel?) {
        addDanmu(model,false,false)
    }

    /**
     * 添加弹幕（界面开放）
     * @param isLive 是否直播(顶部飘屏)
     * @param isChat 是否群聊弹幕（此view下未用到）
     */
    fun addDanmu(model: CommentDanmakuListModel.DanmakuModel?, isLive :Boolean , isChat :Boolean) {
        // Chat danmaku reach the helper unchanged. Other models are rebuilt below so only the
        // fields this view styles are passed on.
        if (isChat)
            danmakuHelper?.addDanmuku(model, isLive)
        else {
            danmakuModel = CommentDanmakuListModel.DanmakuModel()
            danmakuModel?.run {
                content_charsequence = model?.myContent
                // 有图片为 3，纯文本为 2
                danMuType = if (!TextUtils.isEmpty(model?.img_url)) {
                    3
                } else
                    2
                id = model?.id
                txtSize = 14
                time_offet = 0
                // Falls back to a translucent black background when bg_color is null. The text
                // color stays null when text_color is missing.
                background_color = model?.bg_color ?: "#1A000000"
                color = model?.text_color
                avatar = model?.img_url
                danmakuHelper?.addDanmuku(danmakuModel, isLive)
            }
        }
    }

    /**
     * 添加弹幕
     * @param list
     */
    internal fun addDanmuku(list: List<CommentDanmakuListModel.DanmakuModel>?) {
        // Null or empty lists are ignored. Otherwise items are added in list order, each through
        // the non-live, non-chat path.
        if (list.isNullOrEmpty()) return
        for (i in list) {
            addDanmu(i)
        }
    }

    private fun setListener(model: SuperTopicModel?, activity: Activity) {
        // Opens the topic's own scheme, taken from the model passed at bind time.
        tvTag?.setOnClickListener {
            activity.startActivity(
                SchemeRouter.router.getIntent(
                    context,
                    model?.scheme
                )
            )
        }
        tvSend?.setOnClickListener {
            // Logged-out users are sent to the login route with jump_when_success set to false
            // instead of opening the input dialog.
            if (!AppUtils.isLogin(context)) {
                ARouter.getInstance().build("/BnUserCenter/Login")
                    .withBoolean("jump_when_success", false)
                    .navigation()
            } else {
                mDialog?.show()
            }
        }
        // Tapping the shown icon turns danmaku off, and tapping the close layout turns it back on.
        // Both redraw the switch and show or hide the helper.
        findViewById<ImageView>(R.id.mDanmuShowIcon).setOnClickListener {
            danmuSwitchOpen = false
            danmuSwitchOpen()
        }
        findViewById<ImageView>(R.id.mDanmuCloseLayout).setOnClickListener {
            danmuSwitchOpen = true
            danmuSwitchOpen()
        }
        // The default target is model.scheme. It is swapped for scheme_match_open only while the
        // match program is open and the last polled status is Playing. The click is reported
        // before navigating.
        setOnClickListener {
            var scheme = model?.scheme
            if (model?.isMatchProgramOpen() == true && isPlaying()) {
                scheme = model.scheme_match_open
                Logger2.instance.log(TAG , "[showLivePlayerView] 跳转地址走的是 非比赛结束的地址: $scheme")
            }
            EventReporter.instance.report("show_click_rate", "super_topic", "click",
                "",  model?.id,  0, null) // 埋点

            activity.startActivity(
                SchemeRouter.router.getIntent(
                    context,
                    scheme
                )
            )
        }
        mLiveSoundLayout?.setOnClickListener {
            // Toggles sound: a muted state (null, empty or "0") becomes "1", and an audible one
            // becomes "0". The new state is then applied to the player and the icon.
            open_video_voice = if (isMute()) "1" else "0"
            setSoundViewChange(isMute())
        }
    }

    /**
     * 发送弹幕
     * @param it
     * @param url
     * @param articleId
     */
    internal fun sendDanmu(it: String, url: String?, articleId: String?) {
        // A null url is sent as an empty string. The send runs through AppWorker, and addSelfDanmu
        // adds the local echo separately.
        AppWorker.Launcher.launchSendDanmu(context, it, url ?:"" ,articleId)
    }

    /**
     * 开关控制弹幕
     */
    private fun danmuSwitchOpen(){
        //开关
        findViewById<FrameLayout>(R.id.mDanmuBtnLayout).visibility = if (danmuEnable()) View.VISIBLE else View.GONE
        // The close layout and the open layout are mutually exclusive: switch off shows the close
        // layout, switch on shows the open one.
        findViewById<ImageView>(R.id.mDanmuCloseLayout).visibility = if (!danmuSwitchOpen) View.VISIBLE else View.GONE
        findViewById<LinearLayoutCompat>(R.id.mDanmuOpenLayout).visibility = if (danmuSwitchOpen) View.VISIBLE else View.GONE
        //开关 + 有弹幕
        val show = danmuEnable() && danmuSwitchOpen
        // Danmaku are drawn only when the topic allows them and the user switch is on. For
        // example, bullets_enabled false hides them whatever the switch says.
        setDanmuShow(show)
    }

    private fun setDanmuShow(danmuEnable: Boolean) {
        if (danmuEnable)
            danmakuHelper?.show()
        else
            danmakuHelper?.hide()
    }

    /**
     * 有弹幕权利
     * @return [Boolean]
     */
    fun danmuEnable() : Boolean{
        // A null model or a null bullets_enabled counts as disabled.
        return mSuperTopicModel?.bullets_enabled == true
    }

    /**
     * 请求轮询弹幕的接口
     */
    private fun requestDanmu() {
        Logger2.instance.log(TAG ,"[requestDanmu] 弹幕地址 ${mSuperTopicModel?.bullets_url}")
        // Without a URL no request is made. The polling loop keeps running and checks again on its
        // next pass.
        if (TextUtils.isEmpty(mSuperTopicModel?.bullets_url)) {
            return
        }
        HttpClient.url(mSuperTopicModel?.bullets_url ?: "")
            .headers(AppUtils.getHeaders(CoreApp.INSTANCE.context))
            .converter(GsonConverter(object : TypeToken<BaseEntity<SuperTopicDanmuModel>>() {}))
            .enqueue(object : ResponseCallback<BaseEntity<SuperTopicDanmuModel>>() {
                override fun onResponse(response: NetworkResponse<BaseEntity<SuperTopicDanmuModel>>) {
                    super.onResponse(response)
                    val size = response.body?.data?.list?.size ?: 0
                    // A missing body, data or list counts as size 0 and leaves the current
                    // drip-feed job running. The model null check drops responses that arrive
                    // after onDestroy.
                    if (size > 0 && mSuperTopicModel != null) {
                        mLoopSendJob?.cancel()
                        mLoopSendJob = GlobalScope.launch(Dispatchers.IO) {
                            // index starts at mMagazine, and list positions are index - mMagazine.
                            // The offset therefore never changes which item is shown, only the
                            // numbers the loop counts with.
                            var index = mMagazine
                            val list = response.body!!.data?.list!!
                            // Lists no longer than mMagazine are added in one batch: with
                            // mMagazine 5, a 3-item response adds all three immediately and the
                            // job ends.
                            if (index >= list.size) {
                                withContext(Dispatchers.Main) {
                                    addDanmuku(list)
                                }
                                return@launch
                            }

                            // index - mMagazine always stays below list.size, so this loop only
                            // ends when mLoopSendJob is cancelled, either by the next response or
                            // by onDestroy.
                            while (index - mMagazine < list.size) {
                                // While the danmaku view is hidden, bullets are disabled or the
                                // view is detached, index does not advance, so feeding resumes at
                                // the same item.
                                if (danmaku?.isShown == true && mSuperTopicModel?.bullets_enabled == true &&
                                    isAttachedToWindow
                                ) {
                                    withContext(Dispatchers.Main) {
                                        // Re-checks the position on the main thread before
                                        // indexing the list.
                                        if (index - mMagazine >= 0 && index - mMagazine < list.size)
                                            addDanmu(list[index - mMagazine])
                                    }
                                    // Example with 8 items and mMagazine 5: index 5 to 12 show
                                    // list[0] to list[7]. Then 12 - 5 + 1 reaches 8, so index
                                    // wraps back to 5 and the cycle restarts.
                                    if (index - mMagazine + 1 < list.size) {
                                        index++
                                    } else {
                                        index = mMagazine
                                    }
                                }
                                // Waits 160 to 239 ms between items, since nextLong excludes the
                                // upper bound. It waits while paused too, so a paused loop
                                // re-checks its conditions at that pace.
                                delay(Random.nextLong(160, 240))
                            }
                        }
                    }
                }
            })
    }

    /**
     * 是否显示标签tag
     * @param model
     */
    private fun setTagView(model: SuperTopicModel) {
        // The tag appears only when floating_bg_color is set; otherwise it is hidden.
        if (!TextUtils.isEmpty(model.floating_bg_color)) {
            tvTag?.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            // The first line is "#name >" at 15dp bold. The second is focus_count, then 人, then
            // text, at 11dp. One foreground color then covers the whole text.
            val string = SpannableString("#${model.name} >")
            string.setSpan(AbsoluteSizeSpan(15, true),0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(StyleSpan(Typeface.BOLD),0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(string)
            builder.append("\n")
            val string1 = SpannableString("${model.focus_count}人${model.text}")
            string1.setSpan(AbsoluteSizeSpan(11, true),0, string1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(string1)
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.v7_font_color7)),0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTag?.text = builder

            // The background must be a GradientDrawable or this cast throws. mutate() gives this
            // view its own drawable state, so the color change is not shared through the resource.
            val drawable = ((tvTag?.background) as GradientDrawable).mutate() as GradientDrawable
            drawable.setColor(AppUtils.parseColor(model.floating_bg_color))
            tvTag?.background = drawable
        } else {
            tvTag?.visibility = View.GONE
        }
    }

    private fun startDanmuLoop() {
        // Any earlier loop is cancelled first, so repeated calls keep a single loop. A topic that
        // should not display starts none.
        mLoopJob?.cancel()
        // A null model passes this check, but mIsLoop is then false, so the launched loop exits at
        // once.
        if (mSuperTopicModel?.displaySuperTopic() == false) {
            return
        }
        mLoopJob = GlobalScope.launch(Dispatchers.IO) {
            while (mIsLoop.get()) {
                if (danmuEnable()) {
                    requestDanmu()
                }
                // The first request happens immediately. mInterval is read on every pass, so a
                // later updateSuperTopic changes the next delay without restarting the job.
                delay(mInterval * 1000L)
            }
        }
    }

    /**
     * 比赛轮训
     */
    private fun startMatchLoop() {
        mMatchLoopJob?.cancel()
        if (mSuperTopicModel?.displaySuperTopic() == false) {
            return
        }
        mMatchLoopJob = GlobalScope.launch(Dispatchers.IO) {
            while (mMatchIsLoop.get()) {
                Logger2.instance.log(TAG ,"比赛轮询，间隔: ${mMatchInterval}s & 轮询地址: $mIndexMatchUrl")
                // mIndexMatchUrl is re-read each pass. While dealMatchIndexUrl keeps it null, the
                // loop keeps ticking without making requests.
                if (!TextUtils.isEmpty(mIndexMatchUrl))
                    requestMatchInfo(mIndexMatchUrl!!)
                delay(mMatchInterval * 1000L)
            }
        }
    }

    /**
     * Clearing the model first lets the next setupViews bind again and makes pending danmaku
     * responses skip their drip-feed. GlobalScope jobs are not tied to the view, so they are
     * cancelled here.
     */
    fun onDestroy() {
        mSuperTopicModel = null
        mDialog?.dismiss()
        mLoopJob?.cancel()
        mMatchLoopJob?.cancel()
        mLoopSendJob?.cancel()
        onVideoRelease()
        mMatchModuleView?.clear()
    }

    /**
     * 根据超级话题数据更新轮询、弹幕开关、标签和聊天室
     */
    private fun setTagValue() {
        // Both loops run only while the topic should display; a null model turns both off.
        mIsLoop.set(mSuperTopicModel?.displaySuperTopic() == true)
        mMatchIsLoop.set(mSuperTopicModel?.displaySuperTopic() == true)

        // Intervals change only for positive values. For example, polling_interval 0 keeps the
        // current 30 s.
        if (mSuperTopicModel?.polling_interval ?: 0 > 0)
            mInterval = mSuperTopicModel?.polling_interval ?: 30

        if (mSuperTopicModel?.match_interval ?: 0 > 0)
            mMatchInterval = mSuperTopicModel?.match_interval ?: 20

        Logger2.instance.log(TAG , "超级话题数据更新> " +
                "是否显示弹幕? ${mSuperTopicModel?.bullets_enabled} & " +
                "比赛id: ${mSuperTopicModel?.relate_id} & " +
                "聊天室id: ${mSuperTopicModel?.chatroom_id}")

        // Runs before the tag update so the switch visibility matches the new bullets_enabled.
        danmuSwitchOpen()

        mSuperTopicModel?.let { setTagView(it) }

        // Chat room data is requested only for topics with a relate_id, and only when chatroom_id
        // differs from the last requested one. relate_type defaults to "match". The early return
        // is the last step, so it skips nothing else.
        if (!TextUtils.isEmpty(mSuperTopicModel?.relate_id)) {
            if (!TextUtils.isEmpty(mChatRoomId) && mChatRoomId == mSuperTopicModel?.chatroom_id)
                return
            else {
                Logger2.instance.log(TAG , "[Super_Chat_Room] 超级话题数据更新> 请求聊天室详细数据")
                mChatRoomId = mSuperTopicModel?.chatroom_id
                mNewsViewModel?.requestChatRoomInfo(mSuperTopicModel?.relate_id,true, mSuperTopicModel?.relate_type ?: "match")
            }
        }
    }

    /**
     * 比赛轮询
     */
    private fun requestMatchInfo(url: String) {
        HttpClient.url(url)
            .headers(AppUtils.getHeaders(CoreApp.INSTANCE.context))
            .converter(GsonConverter(object : TypeToken<SuperMatchModel>() {}))
            .enqueue(object : ResponseCallback<SuperMatchModel>() {
                override fun onError(response: NetworkResponse<SuperMatchModel>) {
                    super.onError(response)
                    Logger2.instance.log(TAG , "[requestMatchInfo] 接口失败")
                }

                override fun onResponse(response: NetworkResponse<SuperMatchModel>) {
                    super.onResponse(response)
                    // The full match list goes to the module view; only the first match's status
                    // is kept.
                    mMatchModuleView?.setMatchData(response.body?.match,mAppPage)
                    // An empty or missing list resets the status to null, which makes isPlaying
                    // and isFixture false. The video area reads this status only on the next
                    // updateSuperTopic or setupViews, while the card click reads it on each tap.
                    mMatchStatus = if (response.body?.match?.isNotEmpty() == true) response.body?.match?.get(0)?.status else null
                    Logger2.instance.log(TAG , "[requestMatchInfo] 当前比赛是否进行中? ${isPlaying()}")
                }
            })
    }

    /**
     * 更新[SuperTopicView2]
     * @param model
     */
    fun updateSuperTopic(model: SuperTopicModel) {
        // Refreshes the derived state in the same order as setupViews but leaves listeners, the
        // dialog and the polling jobs alone. A loop that already stopped because its flag was
        // false is not restarted here.
        mSuperTopicModel = model
        setTagValue()
        dealMatchIndexUrl()
        updateLivePlayerView()
        setBottomMatchHeight()
    }

    /**
     * 绑定超级话题数据（已有数据时不重新绑定）
     */
    fun setupViews(
        model: SuperTopicModel?,
        appPage: AppPage?,
        activity: Activity,
        autoPlay: AutoPlayConfig,
        update: Boolean,
        viewModel: NewsViewModel?,
        changeHeightCallback : ((Boolean) -> Unit)?
    ) {
        this.changeHeightCallback = changeHeightCallback
        // When already bound, only the height callback is replaced; everything else keeps the
        // first model.
        if (mSuperTopicModel != null) {
            Logger2.instance.log(TAG ,"bind动作，但是有数据，不重新bind了")
            return
        }
        mAppPage = appPage
        this.autoPlay = autoPlay
        // Kept for the live module setup call in updateLivePlayerView.
        this.update = update
        this.mNewsViewModel = viewModel
        mSuperTopicModel = model
        // setTagValue must run before dealMatchIndexUrl and the loops so that flags and intervals
        // are in place. On a first bind mMatchStatus is still null, so the video stays hidden
        // until an update that follows a match response.
        setTagValue()
        dealMatchIndexUrl()
        updateLivePlayerView()
        setBottomMatchHeight()
        // The listeners below capture this model; the dialog reads the current one. updateSuperTopic
        // does not change the schemes or send_url they use.
        setListener(model,activity)
        if (mDialog == null)
            mDialog = SuperTopicInputDialog(context) {
                val url = mSuperTopicModel?.send_url
                // Without a send_url nothing is sent and the dialog stays open. With one, the text
                // is sent, echoed locally at once, reported to the view model and confirmed by a
                // toast, and the dialog closes.
                if (!TextUtils.isEmpty(url)) {
                    sendDanmu(it, url, mSuperTopicModel?.article_id)
                    addSelfDanmu(it,mSuperTopicModel)
                    mNewsViewModel?.onDanmuSent(it)
                    ToastUtils.show(context.getString(R.string.send_success))
                    mDialog?.dismiss()
                }
            }
        // Fills the dialog with the preset bullet list from the bind-time model.
        mDialog?.updateData(model?.bullet_list)
        // Both loops are started only here, after setTagValue has set their flags.
        startDanmuLoop()
        startMatchLoop()
    }

    /**
     * 处理比赛地址
     */
    private fun dealMatchIndexUrl() {
        // The match URL is kept only when it is non-empty and the match program is open. Otherwise
        // polling skips requests and the module is cleared.
        if (!TextUtils.isEmpty(mSuperTopicModel?.indexMatchUrl) && mSuperTopicModel?.isMatchProgramOpen() == true) {
            mIndexMatchUrl = mSuperTopicModel?.indexMatchUrl
        } else {
            mIndexMatchUrl = null
            mMatchModuleView?.clear()
        }
    }

    /**
     * Last match-program state reported to changeHeightCallback; null until the first report.
     */
    private var isMatchProgramOpen : Boolean? = null
    private fun setBottomMatchHeight() {
        // Reports only on change. True then true skips the second call, while a later false
        // invokes the callback with false and clears the module. While the model's state is null
        // this check never matches, so each call reports false.
        if (isMatchProgramOpen != null && isMatchProgramOpen == mSuperTopicModel?.isMatchProgramOpen()) return
        Logger2.instance.log(TAG ,"[setBottomMatchHeight] 更新比赛区域高度，显示和隐藏 ")
        changeHeightCallback?.invoke(mSuperTopicModel?.isMatchProgramOpen() == true)
        isMatchProgramOpen = mSuperTopicModel?.isMatchProgramOpen()
        if (isMatchProgramOpen == false) {
            mMatchModuleView?.clear()
        }
    }

    fun hasVideoView() : Boolean {
        // Video needs a non-empty address and a last polled status of Fixture or Playing.
        return !TextUtils.isEmpty(mSuperTopicModel?.open_video_addr) && matchStatusEnable()
    }

    /**
     * 设置视频新字段 （直播地址  + 是否可以播放）
     * 每次不同地址都要是使用新开的player
     * 没有视频地址或不可见的时候 会执行到这里来 还是要走release()
     */
    private fun updateLivePlayerView() {
        if (hasVideoView()) {
            // A new player is set up only for a changed address; the same address leaves the
            // running player untouched.
            if (TextUtils.isEmpty(mVideoUrl) || mVideoUrl != mSuperTopicModel?.open_video_addr) {
                Logger2.instance.log(TAG ,"[updateLivePlayerView] 超级话题 查询到的直播流地址: ${mSuperTopicModel?.open_video_addr} & 是否静音： ${mSuperTopicModel?.isMute()} & 是否自动播放? ${autoPlay?.condition?.videoAutoPlay()}")
                // The previous player is destroyed before the new address is loaded.
                onVideoRelease()
                mVideoUrl = mSuperTopicModel?.open_video_addr
                mLiveModuleView2?.visibility = View.VISIBLE
                mLiveSoundLayout?.visibility = View.VISIBLE
                mLiveModuleView2?.setup(mSuperTopicModel?.open_video_addr,update,mAppPage,autoPlay)
                // A muted model maps to "0" and any other to "1", so isMute() matches the model
                // before the player is told.
                open_video_voice = if (mSuperTopicModel?.isMute() == true) "0" else "1"
                setSoundViewChange(isMute())
                // Posted so the height is read after layout. The enter button then gets a top
                // margin equal to the video's height.
                mLiveModuleView2?.post {
                    val height = mLiveModuleView2?.height ?: 0
                    Logger2.instance.log(TAG ,"[updateLivePlayerView] 超级话题 查询到视频 高度: $height")
                    (mLiveEnterBtn?.layoutParams as LayoutParams).topMargin = height
                    mLiveEnterBtn?.visibility = View.VISIBLE
                }
            } else {
                Logger2.instance.log(TAG ,"[updateLivePlayerView] 视频地址没改变，不用重新load")
            }
        } else {
            Logger2.instance.log(TAG ,"[updateLivePlayerView] 视频不可以用 有可以是url为空 或者 不可见")
            // Without a valid video, the player is destroyed and the address cleared, so a later
            // valid address always loads fresh.
            onVideoRelease()
            setVideoGone()
        }
    }

    /**
     * 隐藏视频View
     */
    private fun setVideoGone() {
        // Clearing the address makes updateLivePlayerView set up a new player the next time a
        // video is valid.
        mVideoUrl = null
        mLiveEnterBtn?.visibility = View.GONE
        mLiveModuleView2?.visibility = View.GONE
        mLiveSoundLayout?.visibility = View.GONE
    }

    /**
     * isPrepared
     */
    fun isVideoInitialized() = mLiveModuleView2?.isOnInitialized() == true
    /**
     * isPaused
     */
    fun isVideoPause() = mLiveModuleView2?.isOnPause() == true
    /**
     * isStop
     */
    fun isVideoStop() = mLiveModuleView2?.isOnStop() == true

    /**
     * 获取视频的box
     */
    fun getVideoViewBox() = mLiveModuleView2
    /**
     * 获取播放器视图
     */
    fun getVideoView() = mLiveModuleView2?.videoView

    private fun onVideoRelease() {
        // Destroys the player held by VideoPlayerManager.instance rather than one created here.
        VideoPlayerManager.instance.player.destroy()
    }

    fun onVideoResume() {
        mLiveModuleView2?.videoView?.resume()
    }

    fun onVideoPlay() {
        mLiveModuleView2?.videoView?.play()
    }

    fun onVideoPause() {
        mLiveModuleView2?.videoView?.pause()
    }

    /**
     * 是否静音 :true静音 false有声音
     */
    fun isMute() : Boolean {
        // Null, empty and "0" count as muted; any other value is audible.
        return TextUtils.isEmpty(open_video_voice) || open_video_voice == "0"
    }

    private fun setSoundViewChange(b: Boolean) {
        Logger2.instance.log(TAG ,"[setSoundViewChange] mute: $b")
        // Applies the mute flag to the player and swaps the icon: the open icon when audible, the
        // close icon when muted.
        VideoPlayerManager.instance.player.setMute(b)
        mLiveSoundBtn?.setImageResource(if (!b) R.drawable.icon_super_topic_live_sound_open else R.drawable.icon_super_topic_live_sound_close)
    }

    /**
     * 有视频权利
     * @return [Boolean]
     */
    private fun matchStatusEnable() : Boolean{
        // Fixture or Playing enables video. Any other status, including null before the first
        // match response, disables it.
        return isFixture() || isPlaying()
    }

    /**
     * 比赛是否进行中(只限定 Playing 其他状态有主客队 但是只有翻牌没有时间)
     * @return [Boolean]
     */
    private fun isPlaying(): Boolean {
        // Compares against the last status from requestMatchInfo. The literal comes first, so a
        // null status simply gives false.
        return "Playing" == mMatchStatus
    }

    private fun isFixture(): Boolean {
        return "Fixture" == mMatchStatus
    }

    private fun isPlayed(): Boolean {
        return "Played" == mMatchStatus
    }


    companion object{
        const val TAG = "SuperTopicView2"
    }

    /**
     * 弹幕下标偏移
     */
    private var mMagazine = 5

}
