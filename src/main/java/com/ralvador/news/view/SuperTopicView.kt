/*
 * Shows a topic's scrolling bullet comments (danmaku) together with a styled tag banner, a send
 * button and an expand arrow. setupViews binds a SuperTopicModel once. It styles the views through
 * setTagValue, wires the clicks and the input dialog, then calls startLoop. On a detail page
 * startLoop fetches once; otherwise it polls bullets_url every mInterval seconds in an IO
 * coroutine while mIsLoop holds. Each response restarts a second coroutine, mLoopSendJob, which
 * feeds shuffled items to DanmakuHelper on the main thread. Both jobs run in GlobalScope, so
 * onDestroy is what cancels them when the view goes away.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.CoreApp
import com.ralvador.core.service.AppWorker
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.converter.GsonConverter
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.module.news.R
import com.ralvador.news.adapter.NewsListAdapter
import com.ralvador.news.entity.BaseEntity
import com.ralvador.news.model.SuperTopicDanmuModel
import com.ralvador.news.model.SuperTopicModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.danmaku.CommentDanmakuListModel
import com.ralvador.news.view.danmaku.DanmakuHelper
import com.ralvador.news.view.danmaku.DanmakuView
import com.google.gson.reflect.TypeToken

import analytics.EventReporter

import callback.ResponseCallback

import router.SchemeRouter

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SuperTopicView : ConstraintLayout {
    var mSuperTopicModel: SuperTopicModel? = null
    var danmaku: DanmakuView?=null
    var tvTag: TextView?=null
    var tvSend: TextView?=null
    var ivUp: ImageView?=null
    var danmakuModel: CommentDanmakuListModel.DanmakuModel?=null
    var danmakuHelper: DanmakuHelper?=null
    var mDialog: SuperTopicInputDialog?=null
    /**
     * Seconds between polls; replaced only by a positive polling_interval from the model.
     */
    private var mInterval = 30 //默认30秒
    /**
     * Index in the shuffled list where playback starts.
     */
    private var mMagazine: Int = 5
    /**
     * Written on the main thread by setTagValue and read on an IO thread by the polling loop
     * before each fetch.
     */
    private val mIsLoop = AtomicBoolean(false)

    private var mLoopJob : Job ?=null
    private var mLoopSendJob : Job ?=null

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_super_topic, this)
        danmaku = findViewById(R.id.danmaku)
        tvTag = findViewById(R.id.tv_tag)
        tvSend = findViewById(R.id.tv_send)
        ivUp = findViewById(R.id.super_match_up)

        danmaku?.enableDanmakuDrawingCache(true);
        danmakuHelper = DanmakuHelper(danmaku, false)
        // The helper is started at construction, before any model is bound, so addDanmuku works as
        // soon as the view exists.
        danmakuHelper?.start()
    }

    private fun addDanmu(danmakuModel: CommentDanmakuListModel.DanmakuModel, isAnim: Boolean) {
        // Copies the incoming item into a fresh model kept in this.danmakuModel, so the field
        // always holds the last item added. Type 2 and the translucent background mark fetched
        // items; addSelfDanmu uses type 1.
        this.danmakuModel = CommentDanmakuListModel.DanmakuModel()
        this.danmakuModel!!.content_charsequence = danmakuModel.myContent
        this.danmakuModel!!.danMuType = 2
        this.danmakuModel!!.id = danmakuModel.id
        this.danmakuModel!!.txtSize = 14
        this.danmakuModel!!.time_offet = 0
        this.danmakuModel!!.background_color = "#1A000000"
        danmakuHelper?.addDanmuku(this.danmakuModel, isAnim)
    }

    /**
     * The user's own message is always shown animated, carries the topic id rather than a message
     * id, and gets no background colour.
     */
    private fun addSelfDanmu(msg: CharSequence, superTopicModel: SuperTopicModel){
        val danmakuModel = CommentDanmakuListModel.DanmakuModel()
        danmakuModel?.content_charsequence = msg
        danmakuModel?.danMuType = 1
        danmakuModel?.id = superTopicModel.id
        danmakuModel?.txtSize = 14
        danmakuModel?.time_offet = 0
        danmakuHelper?.addDanmuku(danmakuModel, true)
    }

    private fun sendDanmu(msg: String, url: String?, articleId: String?){
        // Sending is handed to AppWorker; the local echo in addSelfDanmu is added separately, so
        // it does not depend on the send result.
        AppWorker.Launcher.launchSendDanmu(context, msg, url, articleId)
    }

    private fun setSendBtnVisibility(v: Int){
        // On a detail page, or when bullets are disabled, the send button keeps whatever
        // visibility setTagValue gave it.
        if (mSuperTopicModel?.isDetailPage == true) return
        if (mSuperTopicModel?.bullets_enabled == false) return
        tvSend?.visibility = v
    }

    private fun setTagValue(superTopicModel: SuperTopicModel){
        this.mSuperTopicModel = superTopicModel
        // Looping is allowed only when the topic shows on Android and the installed version code
        // is at least android_version.
        mIsLoop.set(superTopicModel.android_topic_shows && (AppUtils.getVersionCode(context) >= superTopicModel.android_version))
        if (superTopicModel.polling_interval > 0) mInterval = superTopicModel.polling_interval//如果设置了轮询时间
        // A detail page hides the tag, the send button and the arrow, and skips all styling.
        if (mSuperTopicModel?.isDetailPage == true) {
            tvTag?.visibility = View.GONE
            tvSend?.visibility = View.GONE
            ivUp?.visibility = View.GONE
            return
        }
        // The send button needs both bullets_enabled and the shared SUPER_TOPIC_EXPANDED flag.
        tvSend?.visibility = if (superTopicModel.bullets_enabled && NewsListAdapter.SUPER_TOPIC_EXPANDED) View.VISIBLE else View.GONE
        // An empty background colour hides the tag without building its text.
        if (TextUtils.isEmpty(superTopicModel.floating_bg_color)) {
            tvTag?.visibility = View.GONE
            return
        }
        tvTag?.visibility = View.VISIBLE
        // Builds two lines, a bold 15dp "#name >" and an 11dp count line; for example, name A,
        // focus_count 12 and text T give "#A >\n12人T", all in one colour.
        val builder = SpannableStringBuilder()
        val title = SpannableString("#${superTopicModel.name} >")
        title.setSpan(AbsoluteSizeSpan(15, true), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(title)
        builder.append("\n")
        val content = SpannableString("${superTopicModel.focus_count}人${superTopicModel.text}")
        content.setSpan(AbsoluteSizeSpan(11, true), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(content)
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.v7_font_color7)), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTag?.text = builder
        // mutate gives this view its own drawable, so recolouring does not change other views
        // sharing the same background; the cast requires the layout's background to be a
        // GradientDrawable.
        val mg = (tvTag?.background as GradientDrawable).mutate() as GradientDrawable
        mg.setColor(AppUtils.parseColor(superTopicModel.floating_bg_color))
        tvTag?.background = mg
    }

    private fun startLoop(){
        // Returns unless a model is bound, it shows on Android and the version code is strictly
        // greater than android_version.
        if (mSuperTopicModel == null || (mSuperTopicModel?.android_topic_shows == false) || (AppUtils.getVersionCode(context) <= mSuperTopicModel!!.android_version)) {
            return
        }
        // A detail page fetches once and never polls.
        if (mSuperTopicModel?.isDetailPage == true) {
            requestDanmu()
            return
        }
        // Cancelling first keeps repeated calls from running two polling loops.
        mLoopJob?.cancel()
        mLoopJob = GlobalScope.launch(Dispatchers.IO) {
            // mIsLoop and bullets_enabled are read again every cycle, so changes made by
            // updateSuperTopic apply from the next cycle on. With mInterval 30 the wait is 30000
            // ms.
            while (mIsLoop.get()) {
                if (mSuperTopicModel?.bullets_enabled == true) {
                    requestDanmu()
                }
                delay(mInterval * 1000L)
            }
        }
    }

    /**
     * A null or empty list adds nothing; each item goes through addDanmu with the same animation
     * flag.
     */
    fun addDanmuku(danmakuList: List<CommentDanmakuListModel.DanmakuModel>?,isAnim : Boolean) {
        if (!danmakuList.isNullOrEmpty()) {
            danmakuList.forEach{
                addDanmu(it,isAnim)
            }
        }
    }

    fun onDestroy() {
        // The danmaku view is released only on a detail page; in both cases the dialog is closed
        // and both jobs are cancelled.
        if (mSuperTopicModel?.isDetailPage == true) {
            danmaku?.release()

        }
        mDialog?.dismiss()
        mLoopJob?.cancel()
        mLoopSendJob?.cancel()
    }

    fun requestDanmu(){
        val url = mSuperTopicModel?.bullets_url
        // A missing or empty bullets_url skips the request entirely.
        if (TextUtils.isEmpty(url)) return
        HttpClient.Companion.request(url!!)
                .headers(AppUtils.getRequestHeaders(CoreApp.INSTANCE.getContext()))
                .converter(GsonConverter(object : TypeToken<BaseEntity<SuperTopicDanmuModel>>(){}))
                .enqueue(object : ResponseCallback<BaseEntity<SuperTopicDanmuModel>>() {
                    override fun onResponse(response: NetworkResponse<BaseEntity<SuperTopicDanmuModel>>) {
                        super.onResponse(response)
                        // A response without data or with an empty list leaves any running
                        // playback untouched.
                        if (response.body()?.data == null) return
                        val list = response.body()!!.data!!.list
                        if (list == null || list.size <= 0) return
                        // A non-empty list replaces the previous playback, so only the latest
                        // response is shown.
                        mLoopSendJob?.cancel()
                        mLoopSendJob = GlobalScope.launch(Dispatchers.IO) {
                            var i = mMagazine
                            val plist = list.shuffled()
                            // Playback starts at index mMagazine, so a list of mMagazine items or
                            // fewer plays nothing. The wrap keeps i at most size - 1, so once
                            // started the loop never ends by itself; only cancelling mLoopSendJob
                            // stops it. With 8 items the order is 5, 6, 7, 0, 1, …, 7, 0.
                            while (i < plist!!.size) {
                                // When the strip is hidden, detached or disabled, nothing is added
                                // and i does not advance, so playback resumes at the same item
                                // later.
                                if (danmaku?.isShown == true && mSuperTopicModel?.bullets_enabled == true && isAttachedToWindow) {
                                    withContext(Dispatchers.Main) {
                                        addDanmu(plist[i],true)
                                    }
                                    i = if (i + 1 < plist.size) i + 1 else 0
                                }
                                // Waits 80 to 119 ms between checks, whether or not an item was
                                // added.
                                val sleep = Random.Default.nextLong(80L, 120L)
                                delay(sleep)
                            }
                        }
                    }
                })


    }

    /**
     * @param show true 显示 false 隐藏
     */
    fun setDanmuShow(show : Boolean){
        // Showing or hiding the strip also shows or hides the send button, subject to the guards
        // in setSendBtnVisibility.
        if (show) {
            danmakuHelper?.show()
            setSendBtnVisibility(View.VISIBLE)
        } else {
            danmakuHelper?.hide()
            setSendBtnVisibility(View.GONE)
        }
    }

    /**
     * Only the first call binds a model; later calls return at once, so use updateSuperTopic to
     * restyle.
     */
    fun setupViews(superTopicModel: SuperTopicModel, activity: Activity, changeHeightCallback: ((isExpanded: Boolean) -> Unit)?) {
        if (this.mSuperTopicModel != null) return
        setTagValue(superTopicModel)
        // Tapping the tag opens the topic's scheme through SchemeRouter.
        tvTag?.setOnClickListener { activity.startActivity(SchemeRouter.Companion.getInstance().buildIntent(context, superTopicModel.scheme)) }
        tvSend?.setOnClickListener {
            // 登录
            if (!AppUtils.isLogin(context)) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
                return@setOnClickListener
            }
            mDialog?.show();
        }
        if (!superTopicModel.isDetailPage) {
            setOnClickListener{activity.startActivity(SchemeRouter.Companion.getInstance().buildIntent(context, superTopicModel.scheme))}
            // The arrow's selected state starts as the inverse of SUPER_TOPIC_EXPANDED. Each tap
            // flips it and passes the new selected state to the callback.
            ivUp?.isSelected = !NewsListAdapter.SUPER_TOPIC_EXPANDED
            ivUp?.setOnClickListener {
                if (ivUp?.isSelected == true) {
                    ivUp?.isSelected = false
                    changeHeightCallback?.invoke(false)
                } else {
                    ivUp?.isSelected = true
                    changeHeightCallback?.invoke(true)
                }
            }
            // The initial callback argument equals the arrow's initial selected state, so the
            // caller's height matches the arrow.
            if (NewsListAdapter.SUPER_TOPIC_EXPANDED) {
                changeHeightCallback?.invoke(false)
            } else {
                changeHeightCallback?.invoke(true)
            }
        }
        // The dialog is created once; its send lambda captures the model from this first
        // setupViews call.
        if (mDialog == null) {
            mDialog = SuperTopicInputDialog(context) {
                // With an empty send_url the submission is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(superTopicModel.send_url)) {
                    sendDanmu(it, superTopicModel.send_url, superTopicModel.article_id)
                    addSelfDanmu(it, superTopicModel)
                    ToastUtils.showToast(context.getString(R.string.send_success))
                    mDialog?.dismiss()
                    //统计
                    EventReporter.TrackEventBuilder().newEvent().setEvent("topic_detail_danmu").setId(superTopicModel.id).setPage("detail").report()
                }
            }
        }
        mDialog?.updateData(superTopicModel.bullet_list)
        // Runs last because it reads the mSuperTopicModel and mIsLoop set by setTagValue.
        startLoop()
    }

    /**
     * 显示输入框
     */
    fun showInputDialog() {
        // 登录
        if (!AppUtils.isLogin(context)) {
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation()
            return
        }
        mDialog?.show()
    }

    /**
     * Restyles the views and resets mIsLoop and the interval without calling startLoop. If mIsLoop
     * turns false, polling stops after its current wait, and a later true value does not restart
     * it.
     */
    fun updateSuperTopic(superTopicModel: SuperTopicModel){
        setTagValue(superTopicModel)
    }
}
