/*
 * Runs the app's background tasks as WorkManager jobs, each chosen by an action string. Callers
 * use the companion's launch helpers. Each helper packs its arguments into a Bundle and passes
 * them to enqueueAction. enqueueAction turns that Bundle into WorkManager Data, stores the action
 * under APP_WORKER_ACTION and enqueues a one-time request, but only from the main process. doWork
 * reads the action back and gives ServiceRegistry the first chance to handle it. Otherwise a when
 * sends it to private methods that queue HTTP reports, download files or run the app-reservation
 * install flow, with outcomes reaching the UI through EventBus events and stored settings rather
 * than the worker's Result.
 */
package com.ralvador.core.service

import analytics.UmengAnalytics
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ralvador.event.BadgeEvent
import com.ralvador.event.FollowStatusEvent
import com.ralvador.event.RefreshEvent
import com.ralvador.event.ShareDoneEvent
import badge.BadgeUpdater
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.ralvador.ads.sdk.AdsNegativeCache
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsResponseModel
import com.ralvador.news.AppInitializer
import com.ralvador.core.CoreApp
import com.ralvador.core.LogConfig
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.ext.safeSubstring
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.news.dialog.ReserveType
import com.ralvador.news.entity.AdCustomAppLoadingEntity
import com.ralvador.news.model.NewsSubscriptionListModel
import com.ralvador.news.model.ReserveListModel
import com.ralvador.news.model.ReserveModel
import com.ralvador.news.model.ShareFeedbackModel
import com.ralvador.news.model.SubscriptionFollowModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.FileUtils
import com.ralvador.news.util.HeaderHelper
import com.ralvador.news.util.JsonHelper
import com.ralvador.news.util.PerformanceConfig
import com.ralvador.news.util.PermissionHelper
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.web.WebCacheHelper
import com.alvoro.core.DateHelper
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.commonsdk.UMConfigure
import de.greenrobot.event.EventBus
import com.ralvador.event.FollowEvent
import com.ralvador.event.ReserveEvent
import json.GsonProvider
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.Request
import org.json.JSONObject
import splash.SplashStats
import analytics.Analytics
import callback.ResponseCallback
import com.ralvador.library.perseus.model.NetworkResponse
import java.util.HashMap
import okhttp3.Call
import okhttp3.Response

/**
 * doWork reads one action per run. The worker keeps no state of its own beyond appContext and
 * inputData; everything else goes through AppSettings, EventBus and the shared request queue.
 */
@NBSInstrumented
class AppWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    /**
     * Launcher holds the action names and the launch helpers. Each helper builds the extras for
     * one action and calls enqueueAction, so the Bundle keys written here must match the keys
     * doWork reads back from inputData.
     */
    companion object Launcher {

        /**
         * Log tag for the Logger2 calls in this class; HtmlSourceStoreCallback writes the literal
         * AppWorker instead.
         */
        private const val TAG = "AppWorker"

        const val DEFAULT_TYPE = "2"

        /**
         * 1000 * 60 * 60 = 3,600,000 milliseconds, held as an Int.
         */
        const val ONE_HOUR_MILLIS = 1000 * 60 * 60

        /**
         * doWork reads the image address for this action from the key img_url. When that key is
         * absent, the splash download is skipped.
         */
        const val ACTION_DOWNLOAD_SPLASH_PIC = "com.ralvador.news.service.action.DOWNLOAD_SPLASH_PIC"

        /**
         * 上传视频中间地址
         */
        const val ACTION_UPLOAD_VIDEO_URL = "action_upload_video_url"

        /**
         * 删除过大日志
         */
        const val ACTION_DELETE_LOG = "action_delete_log"

        /**
         * doWork handles this action with an Int id (default 0) and a String reason_id. Without
         * reason_id no complaint is sent.
         */
        const val ACTION_SUBSCRIPTION_DETAIL_REPORT = "subscroption_detail_report"

        /**
         * 请求自定义启动图
         */
        fun launchRequestCustomAppLoading(context: Context?) {
            // No extras; doWork answers this action by queuing the custom loading-image request in
            // loadCustomAppLoading.
            enqueueAction(context, "REQUEST_CUSTOM_APP_LOADING", null)
        }

        /**
         * 添加标签
         */
        fun launchAddTag(context: Context?, tag: String?, type: String?) {
            // ADD_TAG has no case in doWork's when. It only succeeds if ServiceRegistry holds a
            // handler for it; otherwise the worker returns failure.
            enqueueAction(context, "ADD_TAG", Bundle().apply {
                putString("TAG", tag)
                putString("TYPE", type)
            })
        }

        /**
         * 获取标签
         */
        fun launchGetTags(context: Context?) {
            // Like ADD_TAG, GET_TAGS depends on a ServiceRegistry handler, because doWork's when
            // has no branch for it.
            enqueueAction(context, "GET_TAGS", null)
        }

        /**
         * 关闭推送
         */
        fun launchClosePush(context: Context?) {
            enqueueAction(context, "CLOSE_PUSH", null)
        }

        /**
         * 上传视频的中间地址
         * @param context
         * @param url
         */
        fun launchUploadVideo(context: Context?, title: String?, url: String?) {
            // An empty title or url is left out of the Bundle, so doWork reads null for it.
            // reportVideoUrl then omits the form field that argument would fill.
            enqueueAction(context, ACTION_UPLOAD_VIDEO_URL, Bundle().apply {
                if (!TextUtils.isEmpty(title)) {
                    this.putString("title", title)
                }
                if (!TextUtils.isEmpty(url)) {
                    this.putString("url", url)
                }
            })
        }


        fun launchRequestRemoteIp(context: Context?) {
            // This action is also handled only through ServiceRegistry; no when branch matches it.
            enqueueAction(context, "ACTION_REQUEST_REMOTE_IP", null)
        }

        /**
         * 初始化通知栏
         */
        fun launchInitNotification(context: Context?) {
            enqueueAction(context, "ACTION_INIT_NOTIFICATION", null)
        }

        /**
         * 注册设备
         */
        fun launchRegisterDevice(context: Context?) {
            try {
                // ACTION_REGISTER_DEVICE has no when branch either, so the run fails unless
                // ServiceRegistry handles it.
                enqueueAction(context, "ACTION_REGISTER_DEVICE", null)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }

        /**
         * 安装插件
         */
        fun launchInstallPlugin(context: Context?, filePath: String?, packageName: String?) {
            // The plugin install and download actions are reachable only through ServiceRegistry;
            // their extras use the keys path, name, url and show.
            enqueueAction(context, "ACTION_INSTALL_PLUGIN", Bundle().apply {
                this.putString("path", filePath)
                this.putString("name", packageName)
            })
        }

        /**
         * 下载插件
         * @param context
         * @param stringFile
         * @param isReport
         */
        fun launchDownloadPlugin(context: Context?, stringFile: String?, name: String?, isReport: Boolean) {
            enqueueAction(context, "ACTION_DOWNLOAD_PLUGIN", Bundle().apply {
                this.putString("url", stringFile)
                this.putString("name", name)
                this.putBoolean("show", isReport)
            })
        }

        /**
         * 删除日志文件
         */
        fun launchDeleteLog(context: Context?, delete: Boolean?) {
            // When delete is null the key is omitted and doWork falls back to false. With false,
            // deleteLogFile removes the log only when it is over its size limit.
            enqueueAction(context, ACTION_DELETE_LOG, Bundle().apply {
                if (delete != null) {
                    this.putBoolean("delete", delete)
                }
            })
        }

        /**
         * 异步初始化SharePreferences
         */
        fun launchInitSharePreferences(context: Context?) {
            enqueueAction(context, "INIT_SHARE_PREFERENCES", null)
        }

        /**
         * ads页面数据上报
         * @param context
         * @param id
         * @param module
         * @param position
         * @param sub
         * @param action
         */
        fun launchAdsReport(context: Context?, id: String?, module: String?,
                            position: String?, sub: String?, action: String?) {
            // All five values are stored even when null. reportAdsTouch later appends only the
            // non-empty ones to the query.
            enqueueAction(context, "ACTION_ADS_REPORT", Bundle().apply {
                this.putString("id", id)
                this.putString("module", module)
                this.putString("position", position)
                this.putString("sub", sub)
                this.putString("action", action)
            })
        }

        /**
         * 发送弹幕到ST
         * @param context
         * @param content
         * @param url
         * @param articleId
         */
        fun launchSendDanmu(context: Context?, content: String?, url: String?, articleId: String?) {
            // doWork sends nothing when url is empty. A null content or articleId is sent as an
            // empty string.
            enqueueAction(context, "SEND_DANMU_TO_ST", Bundle().apply {
                this.putString("content", content)
                this.putString("url", url)
                this.putString("articleId", articleId)
            })
        }

        /**
         * 直接访问资源文件
         * @param context
         * @param url 资源文件地址
         */
        fun launchRequestUrl(context: Context?, url: String?) {
            // Fetches the URL without adding any headers and only logs the body.
            enqueueAction(context, "ACTION_REQUEST_URL", Bundle().apply {
                this.putString("url", url)
            })
        }

        /**
         * 访问含有UA的资源文件
         * @param context
         * @param url 资源文件地址
         */
        fun launchUaUrl(context: Context?, url: String?) {
            // Unlike ACTION_REQUEST_URL, this fetch carries the app's request headers from
            // AppUtils.getHeaders.
            enqueueAction(context, "ACTION_UA_URL", Bundle().apply {
                this.putString("url", url)
            })
        }

        /**
         * 设备有没有开启推送的后台上报
         * @param context
         */
        fun launchPushNotificationStatus(context: Context?) {
            // Takes no extras. reportPushNotificationStatus decides from stored state whether
            // anything is sent.
            enqueueAction(context, "ACTION_PUSH_NOTIFICATION_STATUS", null)
        }

        /**
         * 上报推送数据
         */
        fun launchPushPoint(context: Context?, action: String?, url: String?, msgId: String?, platform: Int) {
            // platform is an Int that reportPushPoint maps to a name: 0 to jpush, 1 to xiaomi, 2
            // to localpush, and anything else to an empty string.
            enqueueAction(context, "ACTION_REPORT_PUSH_POINT", Bundle().apply {
                this.putString("action", action)
                this.putString("url", url)
                this.putString("msg_id", msgId)
                this.putInt("platform", platform)
            })
        }

        /**
         * 上报侧栏数据
         * @param context
         * @param action
         * @param url
         */
        fun launchSlideBarReport(context: Context?, action: String?, url: String?) {
            enqueueAction(context, "ACTION_REPORT_SLIDE_BAR", Bundle().apply {
                this.putString("action", action)
                this.putString("url", url)
            })
        }

        /**
         * 上报启动图加载数据
         * @param context
         * @param url
         */
        fun launchSplashLoadReport(context: Context?, url: String?) {
            // url is placed straight after the ? in the stats address, so it must already be a
            // query fragment such as a=1&b=2.
            enqueueAction(context, "ACTION_REPORT_SPLASH_LOAD", Bundle().apply {
                this.putString("url", url)
            })
        }

        /**
         * 异步获取视频真实地址
         * @param context
         * @param type
         * @param title
         * @param stream
         * @param videoSrc
         */
        fun launchCheckUrlInvalid(context: Context?, type: String?,
                                  title: String?, stream: String?,
                                  videoSrc: String?, fullUrl: String?, iScheckredirectUrl: Boolean?) {
            // A null iScheckredirectUrl is left out of the Bundle. doWork passes type, title,
            // stream, src and fullUrl to checkUrlInvalid by position, so the keys and that order
            // must change together.
            enqueueAction(context, "CHECK_URL_INVALID", Bundle().apply {
                this.putString("type", type)
                this.putString("title", title)
                this.putString("stream", stream)
                this.putString("src", videoSrc)
                this.putString("fullUrl", fullUrl)
                if (iScheckredirectUrl != null) {
                    this.putBoolean("iScheckredirectUrl", iScheckredirectUrl)
                }
            })
        }

        fun launchDownloadVoice(context: Context?, url: String?) {
            // The saved file name is the last path segment of url, placed under the download
            // directory.
            enqueueAction(context, "DOWNLOAD_VOICE", Bundle().apply {
                this.putString("url", url)
            })
        }

        fun launchInitOaid(context: Context?) {
            // No extras. doWork calls initOaidSdk with a null certificate, so the bundled asset
            // certificate is tried first.
            enqueueAction(context, "com.ralvador.news.service.action.INIT_OAID", null)
        }

        fun launchNotifyMessageCount(context: Context?, count: Int) {
            // doWork uses 0 when COUNT is missing.
            enqueueAction(context, "NOTIFY_MESSAGE_COUNT", Bundle().apply {
                this.putInt("COUNT", count)
            })
        }

        fun launchSharePaid(context: Context?, type: String?, isFail: String?) {
            // action_share_paid is another action that only a ServiceRegistry handler can serve.
            enqueueAction(context, "action_share_paid", Bundle().apply {
                this.putString("type", type)
                this.putString("isFail", isFail)
            })
        }

        fun launchCheckUserFollow(context: Context?) {
            // Starts the follow_exist check. Stored follow state and events change only if the
            // server's answer differs from the stored value.
            enqueueAction(context, "check_user_follow", null)
        }

        fun launchClearBadge(context: Context?) {
            // doWork's CLEAR_SHOUT_CUT_BADGER case hands the app context to
            // AppInitializer.clearShortcutBadge.
            enqueueAction(context, "CLEAR_SHOUT_CUT_BADGER", null)
        }

        fun launchArticleExpendTime(context: Context?, id: String?, time: Long, type: Int) {
            // EXPEND_TYPE 0 reports to the article endpoint; any other value reports to feed.
            enqueueAction(context, "ACTION_ARTICLE_EXPEND_TIME", Bundle().apply {
                this.putString("ARTICLE_ID", id)
                this.putLong("EXPEND_TIME", time)
                this.putInt("EXPEND_TYPE", type)
            })
        }

        /**
         * 异步安装app预约安装
         */
        fun launchAppReserveInstall(context: Context?, packageName: String?) {
            // A null package_name makes startAppReserveInstall query every reserved package
            // instead of one. doWork skips the work entirely when the stored reserve list is null
            // or empty.
            enqueueAction(context, "ACTION_APP_RESERVE_INSTALL", Bundle().apply {
                putString("package_name", packageName)
            })
        }

        /**
         * 异步保存分享反馈数据
         */
        fun launchShareFeedback(context: Context?, model: ShareFeedbackModel?) {
            // A null model queues nothing. Otherwise the model travels as a JSON string, and
            // doWork parses it back with JsonHelper.
            if (model == null) {
                return
            }
            enqueueAction(context, "com.ralvador.news.service.action.share_feedback", Bundle().apply {
                this.putString("share_feedback_model", JsonHelper.toJson(model))
            })
        }

        /**
         * Returns at once when context is null. The main-process check uses CoreApp.appContext,
         * while the given context is used only to obtain WorkManager.
         */
        fun enqueueAction(context: Context?, action: String?, extra: Bundle?) {
            context ?: return
            try {
                // Work is enqueued only from the main process. From any other process the action
                // is dropped, AppUtils.onNotMainProcess runs, and an app_worker_progress analytics
                // event records the process name and action.
                val isProcess = PerformanceConfig.isMainProcess(CoreApp.appContext())
                Logger2.debug(TAG, " is main progress $isProcess")
                if (isProcess) {
                    val data = Data.Builder().apply {
                        putString("APP_WORKER_ACTION", action)
                        if (extra != null) {
                            // Bundle entries are copied into a map so putAll can add them beside
                            // APP_WORKER_ACTION. Null or empty keys are skipped, and each value
                            // keeps the type Bundle.get returned.
                            val hashMap = hashMapOf<String, Any?>()
                            for (key in extra.keySet()) {
                                if (!TextUtils.isEmpty(key)) {
                                    hashMap[key] = extra.get(key)
                                }
                            }
                            this.putAll(hashMap)
                        }
                    }
                    // Each call builds a separate one-time request with no unique name, so
                    // repeated launches of the same action queue separate runs.
                    val enqueue = OneTimeWorkRequest.Builder(AppWorker::class.java)
                            .setInputData(data.build())
                            .build()
                    val workManager = WorkManager.getInstance(context)
                    workManager.enqueue(enqueue)
                } else {
                    AppUtils.onNotMainProcess(CoreApp.appContext())
                    UmengAnalytics.EventReporter().put("progress_name", PerformanceConfig.getProcessName(CoreApp.appContext()))
                            .put("action", action).send("app_worker_progress")
                }
            } catch (e: Exception) {
                // Any failure here is only printed; the caller gets no signal that nothing was
                // queued.
                e.printStackTrace()
            }
        }
    }

    /**
     * SUCCEEDED is the value onShareFeedbackResponse compares a feedback model's status against.
     */
    interface ResultStatus {
        companion object {
            const val SUCCEEDED = "succ"
            const val FAILED = "fail"
        }
    }

    interface ShareChannel {
        companion object {
            const val WEIBO = "weibo"
            const val WEIXIN = "weixin"
            const val MOMENTS = "moments"
            const val QZONE = "qzone"
            const val QQ = "qq"
            const val COPY_LINK = "copy_link"
        }
    }

    interface PageSource {
        companion object {
            const val SLICE = "slice"
            const val BOOT = "boot"
            const val TAB = "tab"
            const val GROUP = "group"
            const val ARTICLE = "article"
            const val MATCH = "match"
        }
    }

    interface ActionType {
        companion object {
            const val VIEW = "view"
            const val CLICK = "click"
        }
    }

    /**
     * ARTICLE supplies the article path segment in reportArticleExpendTime.
     */
    interface ContentType {
        companion object {
            const val ARTICLE = "article"
            const val PLAYER_SCORE = "playerscore"
            const val TOPIC = "topic"
            const val COMMENT = "comment"
            const val PLAYER = "player"
            const val COACH = "coach"
            const val ARTICLE_PIC = "article_pic"
            const val ARTICLE_SUB = "article_sub"
            const val TALK = "talk"
            const val MATCH = "match"
            const val VIDEO = "video"
        }
    }

    /**
     * Posted on EventBus with the outcome of a video address check; success false means the probe
     * judged the address unreachable or failed.
     */
    class VideoCheckEvent(var success: Boolean, var type: String?, var stream: String?, var src: String?) {
        /**
         * Only this constructor sets redirectUrl. The four-argument form leaves it null, and that
         * form is the one used for failure events.
         */
        constructor(success: Boolean, type: String?, stream: String?, src: String?, redirectUrl: String?) : this(success, type, stream, src) {
            this.redirectUrl = redirectUrl
        }

        var redirectUrl: String? = null
    }

    private fun logInfo(response: String?) {
        Logger2.debug(TAG, response)
    }

    private fun logVolleyError(error: VolleyError) {
        Logger2.error(TAG, "$error")
    }

    /**
     * Sends one request per non-empty URL, each with the app's User-Agent header. A null or empty
     * list sends nothing, and responses and errors are only logged.
     */
    private fun sendAdsRequests(urls: List<String>?) {
        if (urls.isNullOrEmpty()) {
            return
        }
        urls.forEach {
            if (!TextUtils.isEmpty(it)) {
                val request = StringRequest(it, { response ->
                    logAdsResponse(response)
                }, { error ->
                    logAdsError(error)
                })
                request.addHeader("User-Agent", AppUtils.getUserAgent(CoreApp.appContext()))
                HttpRequestManager.requestQueue().add(request)
            }
        }
    }

    private fun logAdsResponse(response: String) {
        Logger2.debug(TAG, "requestNewAdsReport onResponse: $response")
    }

    private fun logAdsError(error: VolleyError) {
        Logger2.debug(TAG, "requestNewAdsReport onErrorResponse: $error")
    }

    /**
     * Posts content and id (empty strings when null) to url with the app's request headers and
     * tags the call with this worker. The body is converted to a String and handed to
     * PlainStringCallback.
     */
    private fun sendDanmu(context: Context, content: String?, url: String, articleId: String?) {
        val builder = HttpClient.post(url)
        builder.headers(AppUtils.getRequestHeaders(context))
                .tag(this)
        val hashMap = hashMapOf<String, String>()
        hashMap["content"] = content ?: ""
        hashMap["id"] = articleId ?: ""
        builder.params(hashMap, true)
        builder.converter(StringConverter())
        builder.execute(PlainStringCallback())
    }

    /**
     * Follows the account in model.user_id, sending an empty string when the model is null. A
     * response with data posts FollowEvent type 1 carrying the server's ret flag, or false when
     * ret is null. A response without data posts a failed event and shows the request_fail toast.
     * A network error shows a toast only and posts no FollowEvent.
     */
    private fun followSubscription(model: NewsSubscriptionListModel?) {
        val params = hashMapOf<String, String>()
        params["account_id"] = model?.user_id ?: ""
        val request = GsonRequest(1, "${ApiConfig.Endpoints.accountApiUrl}account/follow",
                SubscriptionFollowModel::class.java, AppUtils.getHeaders(
                CoreApp.appContext()), params, {
            if (it?.data != null && it.data != null) {
                EventBus.getDefault().post(FollowEvent(1, model, it.data?.ret
                        ?: false))
            } else {
                EventBus.getDefault().post(FollowEvent(1, model, false))
                ToastUtils.show(CoreApp.appContext(), StringUtils.getString(R.string.request_fail), false)
            }
        }) {
            val data = AppUtils.parseError(it)
            // An error body whose message is null or empty falls back to the request_fail string.
            val message = if (data?.message?.isNotEmpty() == true) {
                data.message
            } else {
                StringUtils.getString(R.string.request_fail)
            }
            ToastUtils.show(CoreApp.appContext(), message, false)
        }
        HttpRequestManager.requestQueue().add(request)
    }

    /**
     * Same flow as followSubscription against account/unfollow, posting FollowEvent type 2.
     */
    private fun unfollowSubscription(model: NewsSubscriptionListModel?) {
        val params = hashMapOf<String, String>()
        params["account_id"] = model?.user_id ?: ""
        val request = GsonRequest(1, "${ApiConfig.Endpoints.accountApiUrl}account/unfollow",
                SubscriptionFollowModel::class.java, AppUtils.getHeaders(
                CoreApp.appContext()), params, {
            if (it?.data != null && it.data != null) {
                EventBus.getDefault().post(FollowEvent(2, model, it.data?.ret
                        ?: false))
            } else {
                EventBus.getDefault().post(FollowEvent(2, model, false))
                ToastUtils.show(CoreApp.appContext(), StringUtils.getString(R.string.request_fail), false)
            }
        }) {
            val data = AppUtils.parseError(it)
            val message = if (data?.message?.isNotEmpty() == true) {
                data.message
            } else {
                StringUtils.getString(R.string.request_fail)
            }
            ToastUtils.show(CoreApp.appContext(), message, false)
        }
        HttpRequestManager.requestQueue().add(request)
    }

    /**
     * An empty url sends nothing. The response is logged at error level, and errors are dropped by
     * ignoreAdsError.
     */
    private fun requestWithUserAgent(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val request = StringRequest(url, {
            logUserAgentResponse(it)
        }, {
            ignoreAdsError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logUserAgentResponse(response: String) {
        Logger2.error(TAG, "requestUrl:$response")
    }

    private fun ignoreAdsError(error: VolleyError?) {
    }

    /**
     * Same as requestWithUserAgent but without any headers. An empty url sends nothing.
     */
    private fun requestUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val request = StringRequest(url, {
            logRequestUrlResponse(it)
        }, {
            ignoreUrlError(it)
        })
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logRequestUrlResponse(response: String) {
        Logger2.error(TAG, "requestUrl:$response")
    }

    private fun ignoreUrlError(error: VolleyError?) {
    }

    /**
     * With no videoId but a videoSrc, a success event is posted at once without any network check.
     * Otherwise the address is videoSrc, or AppUtils.buildVideoUrl(videoId) when videoSrc is
     * empty. If the address is still empty, nothing is posted. The probe runs on a new Thread, so
     * doWork returns before it finishes.
     */
    private fun checkUrlInvalid(type: String?, title: String?, videoId: String?, stream: String?, videoSrc: String?) {
        if (TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoSrc)) {
            EventBus.getDefault().post(VideoCheckEvent(true, type, videoSrc, stream, videoSrc))
            return
        }
        var url = videoSrc
        if (TextUtils.isEmpty(url)) {
            url = AppUtils.buildVideoUrl(videoId)
        }
        if (TextUtils.isEmpty(url)) return
        Thread { checkUrlInvalidThread(url ?: "", type, title) }.start()
    }

    /**
     * Probes videoSrc with redirects off and a 10-second connect timeout. A 200 posts success with
     * the connection's URL. A 302 posts success carrying the Location header, then probes that
     * address and also posts a failure if the answer is anything but 200, 301 or 302. One check
     * can therefore produce both a success and a failure event. Any other code, or any exception,
     * reaches the failure event at the end.
     */
    private fun checkUrlInvalidThread(videoSrc: String, type: String?, title: String?) {
        var conn: HttpURLConnection? = null
        var redirectFileConn: HttpURLConnection? = null
        try {
            val url = URL(videoSrc)
            conn = NBSInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
            // Redirects are not followed, so a 302 stays visible in responseCode.
            conn.setInstanceFollowRedirects(false) // 是否自定redirect

            // 10 * 1000 = 10,000 ms. This bounds connecting only; no read timeout is set here.
            conn.connectTimeout = 10 * 1000

            conn.connect()

            Logger2.debug(TAG, "checkUrlInvalidThread:${conn.responseCode}    $videoSrc")
            val responseCode = conn.responseCode
            if (responseCode != 200) {
                if (responseCode == 302) {
                    // 从头中取出转向的地址
                    val redirectFileUrl = conn.getHeaderField("Location")
                    Logger2.debug(TAG, "${conn.responseCode}    $redirectFileUrl")
                    EventBus.getDefault().post(VideoCheckEvent(true, type, videoSrc, title, redirectFileUrl))

                    // If Location is missing, URL(null) throws, and the catch leads to the failure
                    // event after a success has already been posted.
                    redirectFileConn = NBSInstrumentation.openConnection(URL(redirectFileUrl).openConnection()) as HttpURLConnection // 取得新地址的链接对象
                    redirectFileConn.setInstanceFollowRedirects(false) // 是否自定redirect
                    redirectFileConn.connectTimeout = 10 * 1000
                    redirectFileConn.connect()
                    val responseCode1 = redirectFileConn.responseCode
                    if (responseCode1 != 200 && responseCode1 != 302 && responseCode1 != 301) {
                        EventBus.getDefault().post(VideoCheckEvent(false, type, videoSrc, title))
                    }
                    Logger2.debug(TAG, "checkUrlInvalidThread:$responseCode1    $redirectFileUrl")
                    // Returning here skips the final failure post; finally still disconnects both
                    // connections.
                    return
                }
            } else {
                EventBus.getDefault().post(VideoCheckEvent(true, type, videoSrc, title, conn.url.toString()))
                Logger2.debug(TAG, "${conn.responseCode}    ${conn.url}")
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Both connections are closed on every path, including early returns and exceptions.
            redirectFileConn?.disconnect()
            conn?.disconnect()
        }

        // Reached for codes other than 200 and 302, and after exceptions.
        EventBus.getDefault().post(VideoCheckEvent(false, type, videoSrc, title))
    }

    /**
     * Lint's Range check is suppressed because getColumnIndex may return -1, and its result goes
     * straight into getInt and getString.
     */
    @SuppressLint("Range")
    private fun handleReserve(model: ReserveModel?): ReserveType {
        model ?: return ReserveType.NONE
        // An already installed package has its reservation removed, and nothing else happens.
        if (AppUtils.isAppInstalled(appContext, model.packageName)) {
            AppSettings.removeReserve(CoreApp.appContext(), model)
            UmengAnalytics.EventReporter().put("step", "response")
                    .put("status", "installed")
                    .put("package_name", model.packageName)
                    .send("app_reserve_install")
            return ReserveType.NONE
        }
        if (!TextUtils.isEmpty(model.localFilePath)) {
            if (!model.canInstall()) {//下载完成并且不可安装即清楚数据
                AppSettings.removeReserve(CoreApp.appContext(), model)
                UmengAnalytics.EventReporter().put("step", "response")
                        .put("status", "can_not_install")
                        .put("package_name", model.packageName)
                        .put("json", Gson().toJson(model))
                        .send("app_reserve_install")
                return ReserveType.NONE
            }
            UmengAnalytics.EventReporter().put("step", "response")
                    .put("status", "install")
                    .put("package_name", model.packageName)
                    .put("json", Gson().toJson(model))
                    .put("is_foreground", CoreApp.foregroundCount())
                    .send("app_reserve_install")
            // The install prompt is posted only while some activity is in the foreground. In the
            // background the reservation stays stored and NONE is returned.
            if (CoreApp.foregroundCount() > 0) {
                EventBus.getDefault().post(ReserveEvent(model, ReserveType.INSTALL))
                return ReserveType.INSTALL
            }
            return ReserveType.NONE
        } else if (model.downId > 0) {
            val downloadManager = CoreApp.appContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val query = DownloadManager.Query()
            query.setFilterById(model.downId)
            val c = downloadManager.query(query)
            try {
                if (c?.moveToFirst() == true) {
                    val statusInteger = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    val path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    Logger2.debug(TAG, "checkReserveIfDownloadOrInstall:" + path + " " + statusInteger + "   " + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)))
                    UmengAnalytics.EventReporter().put("step", "response")
                            .put("status", "download_started")
                            .put("package_name", model.packageName)
                            .put("json", Gson().toJson(model))
                            .put("download_status", statusInteger)
                            .put("path", path)
                            .put("is_foreground", CoreApp.foregroundCount())
                            .send("app_reserve_install")
                    // A finished download stores its local URI as localFilePath, so the next call
                    // takes the localFilePath branch above. INSTALL is posted only when exactly
                    // one activity exists. A row that is missing, unfinished or failed falls
                    // through to the download checks below.
                    if (statusInteger == DownloadManager.STATUS_SUCCESSFUL && !TextUtils.isEmpty(path)) {
                        model.localFilePath = path
                        AppSettings.saveReserve(CoreApp.appContext(), model)
                        if (CoreApp.activityCount() == 1) {
                            EventBus.getDefault().post(ReserveEvent(model, ReserveType.INSTALL))
                            return ReserveType.INSTALL
                        } else {
                            return ReserveType.NONE
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                c?.close()
            }
        }
        // When canDownload is false, the reservation is removed for good.
        if (!model.canDownload()) {
            UmengAnalytics.EventReporter().put("step", "response")
                    .put("status", "can_not_download")
                    .put("json", Gson().toJson(model))
                    .send("app_reserve_install")
            AppSettings.removeReserve(CoreApp.appContext(), model)
            return ReserveType.NONE
        } else {
            val sdCardFreeSpace = AppUtils.getSdCardFreeSpace()
            // An apkSize of 0 or less skips the space check.
            if (model.apkSize > 0 && sdCardFreeSpace < model.apkSize) {
                Logger2.debug(TAG, "startAppReserveInstall: package size = " + model.apkSize + " SDCard space = " + sdCardFreeSpace)
                UmengAnalytics.EventReporter().put("step", "response")
                        .put("status", "space_not_enough")
                        .put("json", Gson().toJson(model))
                        .put("sd_card_free_space", sdCardFreeSpace)
                        .put("apk_size", model.apkSize)
                        .put("is_foreground", CoreApp.foregroundCount())
                        .send("app_reserve_install")
                if (CoreApp.foregroundCount() > 0) {
                    EventBus.getDefault().post(ReserveEvent(model, ReserveType.SPACE_NOT_ENOUGH))
                    return ReserveType.SPACE_NOT_ENOUGH
                } else {
                    return ReserveType.NONE
                }
            } else if (AppUtils.useSystemDownload(appContext)) {//判断是否开启系统下载
                if (PermissionHelper.hasDownloadPermission(appContext)) {
                    // A null notification gives an empty title and description.
                    // ReserveDownloadCallback saves the new download id on success.
                    DownloadManager2.download(appContext, model.url ?: "", if (model.notification != null) model.notification?.title else "", if (model.notification != null) model.notification?.desc else "", null, true, null, null, false, false, model.wirelessEnable == true, ReserveDownloadCallback(model))
                    return ReserveType.SYSTEM_DOWNLOAD
                } else {//提示开启
                    // The permission event is posted only in the foreground, but PERMISSION is
                    // returned either way.
                    if (CoreApp.foregroundCount() > 0) {
                        EventBus.getDefault().post(ReserveEvent(model, ReserveType.PERMISSION))
                    }
                    UmengAnalytics.EventReporter().put("step", "response")
                            .put("status", "permission")
                            .put("is_foreground", CoreApp.foregroundCount())
                            .send("app_reserve_install")
                    return ReserveType.PERMISSION
                }
            } else {
                // BROWSER_DOWNLOAD is returned either way; the event is posted only when an
                // activity is in the foreground.
                if (CoreApp.foregroundCount() > 0) {
                    EventBus.getDefault().post(ReserveEvent(model, ReserveType.BROWSER_DOWNLOAD))
                }
                UmengAnalytics.EventReporter().put("step", "response")
                        .put("status", "browser_download")
                        .put("is_foreground", CoreApp.foregroundCount())
                        .send("app_reserve_install")
                return ReserveType.BROWSER_DOWNLOAD
            }
        }
    }

    private fun clearShortcutBadge(context: Context) {
        AppInitializer.clearShortcutBadge(context)
    }

    /**
     * Queries follow_exist with the app headers. Errors are ignored, and the answer goes to
     * onCheckFollowResponse.
     */
    private fun checkUserFollow(context: Context) {
        val request = StringRequest("${ApiConfig.Endpoints.apiUrl}/user/follow_exist",
                {
                    onCheckFollowResponse(context, it)
                },
                {
                    ignoreCheckFollowError(it)
                })
        request.setHeaders(AppUtils.getHeaders(context))
        HttpRequestManager.requestQueue().add(request)
    }

    private fun ignoreCheckFollowError(error: VolleyError?) {
    }

    /**
     * With delete true, the log file is removed whatever its size. Otherwise it is removed only
     * when over 50 * 1000000 = 50,000,000 bytes. An empty path or a missing file does nothing.
     */
    private fun deleteLogFile(delete: Boolean) {
        val path = LogConfig.logFilePath()
        if (TextUtils.isEmpty(path)) return
        val file = File(path!!)
        if (file.exists())
            if (delete) {
                file.delete()
            } else {
                if (file.length() > 50 * 1000000) {
                    file.delete()
                }
            }
    }

    /**
     * Acts only when the JSON has existed and its value differs from AppSettings, so repeated
     * checks with the same answer post nothing. A change is saved first, then FollowStatusEvent
     * and RefreshEvent are posted. Malformed JSON is printed and ignored.
     */
    private fun onCheckFollowResponse(context: Context, response: String?) {
        if (TextUtils.isEmpty(response)) {
            return
        }
        try {
            val object1 = JSONObject(response ?: "")
            if (object1.has("existed")) {
                val follow = object1.getBoolean("existed")
                if (AppSettings.isFollowExisted(context) != follow) {
                    AppSettings.setFollowExisted(context, follow)
                    EventBus.getDefault().post(FollowStatusEvent(follow))
                    EventBus.getDefault().post(RefreshEvent())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the default path from the lang string and the splash variant. For example, zh-cn with
     * variant B gives /app/splash/b_v3.png, and en with variant A gives /app/splash/a_v3_en.png. A
     * non-empty imageUrl replaces imageHost plus that path. The saved last-modified value goes out
     * as If-Modified-Since, and the file is written to splash_v3.png in the pictures directory.
     */
    private fun downloadSplashPic(context: Context, imageUrl: String) {
        val lang = context.getString(R.string.lang)
        val imgPath = if (lang == "zh-cn") {
            if (AppUtils.isSplashVariantB(applicationContext)) {
                "/app/splash/b_v3.png"
            } else {
                "/app/splash/a_v3.png"
            }
        } else {
            val path = if (AppUtils.isSplashVariantB(applicationContext)) {
                "/app/splash/b_v3_"
            } else {
                "/app/splash/a_v3_"
            }
            "$path$lang.png"
        }
        val realUrl = if (TextUtils.isEmpty(imageUrl)) ApiConfig.Endpoints.imageHost() + imgPath else imageUrl
        val lastModify = AppSettings.getSplashLastModified(context)
        val request = Request.Builder()
                .url(realUrl)
                .header("If-Modified-Since", lastModify ?: "")
                .header("lang", HeaderHelper.getLanguage(context) ?: "")
                .build()
        // When getInstance returns null, nothing is downloaded.
        val instance = DownloadManager2.getInstance()
        instance?.downloadRequest(request, "${FileUtils.getPicturesDir(context)}/splash_v3.png", LastModifiedCallback(context))
    }

    private fun downloadVoice(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) return
        val imgPath = url?.safeSubstring(url.lastIndexOf("/"), url.length)
        val realUrl = "${FileUtils.getDownloadDir(context)}$imgPath"
        val instance = DownloadManager2.getInstance()
        instance?.downloadUrl(url, realUrl, EmptyResponseCallback())
    }

    /**
     * api 0 posts to share/create; any other value posts to share/update/0. An empty id is sent as
     * 0, and caching is off so each report reaches the server. The follow-up event depends on the
     * model's own status, not on the reply.
     */
    private fun reportShareFeedback(context: Context, model: ShareFeedbackModel) {
        val api = if (model.api == 0) {
            "create"
        } else {
            "update/0"
        }
        val request = StringRequest(1, "${ApiConfig.Endpoints.apiUrl}/share/$api", {
            onShareFeedbackResponse(model, it)
        }, {
            ignoreShareError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        val params = hashMapOf<String, String?>()
        params["platform"] = model.platform
        params["type"] = model.type
        params["status"] = model.status
        params["id"] = if (TextUtils.isEmpty(model.id)) "0" else model.id
        params["timestamp"] = model.timestamp
        request.setParams(params)
        request.setShouldCache(false)
        HttpRequestManager.requestQueue().add(request)
    }

    /**
     * Posts ShareDoneEvent only when the model's status equals succ. The response body is not
     * read.
     */
    private fun onShareFeedbackResponse(model: ShareFeedbackModel, response: String?) {
        if (model.status != null && model.status == ResultStatus.SUCCEEDED) {
            EventBus.getDefault().post(ShareDoneEvent(model.id))
        }
    }

    private fun ignoreShareError(error: VolleyError?) {
    }

    /**
     * Fetches a certificate from the server. onOaidResponse passes it to initOaidSdk, which is the
     * second attempt after the bundled certificate failed.
     */
    private fun requestOaid(context: Context) {
        val request = StringRequest("${ApiConfig.Endpoints.apiUrl}/v3/startup/app/config/getOaid", {
            onOaidResponse(this, context, it)
        }, {
            onOaidError(it)
        })
        request.setHeaders(AppUtils.getHeaders(CoreApp.appContext()))
        HttpRequestManager.requestQueue().add(request)
    }

    /**
     * Needs code and data in the JSON and oaid inside data. Any missing piece, empty value or
     * parse error stops quietly. worker is the AppWorker that issued the request.
     */
    private fun onOaidResponse(worker: AppWorker, context: Context, response: String?) {
        if (TextUtils.isEmpty(response)) {
            return
        }
        try {
            val object1 = JSONObject(response ?: "")
            if (!object1.has("code") || !object1.has("data")) {
                return
            }
            val data = object1.getJSONObject("data")
            if (!data.has("oaid")) {
                return
            }
            val oaid = data.getString("oaid")
            if (!oaid.isNullOrEmpty()) {
                worker.initOaidSdk(context, oaid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onOaidError(obj: VolleyError) {
        obj.printStackTrace()
    }

    /**
     * Returns when the stored list is null or empty. The query names the given package, or every
     * stored package joined by commas; for example, a.b and c.d give a.b,c.d. The request
     * analytics event is sent before the emptiness check on that string, and
     * onReserveDetailResponse receives the same list.
     */
    private fun startAppReserveInstall(packageName: String?) {
        val model = AppSettings.getReserveList(appContext)
        // model?.isEmpty() != false is true for a null list as well as an empty one.
        if (model?.isEmpty() != false) return
        val packageNameBuffer = StringBuilder()
        if (!TextUtils.isEmpty(packageName)) {
            packageNameBuffer.append(packageName)
        } else {
            val size = model.list?.size ?: 0
            for (i in 0 until size) {
                packageNameBuffer.append(model.list!![i].packageName)
                if (i != size - 1) {
                    packageNameBuffer.append(",")
                }
            }
        }
        UmengAnalytics.EventReporter().put("step", "request")
                .put("status", "success")
                .put("package_name", packageNameBuffer.toString())
                .send("app_reserve_install")
        Logger2.debug(TAG, "startAppReserveInstall:$packageNameBuffer")
        if (TextUtils.isEmpty(packageNameBuffer)) return
        val request = StringRequest("${ApiConfig.Endpoints.apiUrl}/v3/startup/app/config/getPackageDetail?package=$packageNameBuffer", {
            onReserveDetailResponse(model, this, it)
        }, {
            onReserveDetailError(it)
        })
        request.setHeaders(AppUtils.getHeaders(CoreApp.appContext()))
        HttpRequestManager.requestQueue().add(request)
    }

    /**
     * Every non-empty response is sent to analytics before it is checked. Only code 0 with a
     * non-empty data array goes on. For each item, state 2 removes the matching reservation and
     * state 0 skips it. Any other state with a url fills in url, size and retry counts (only when
     * the stored model has no url yet) and runs handleReserve. The loop stops at the first result
     * other than NONE or SYSTEM_DOWNLOAD, so one response drives at most one prompt.
     */
    private fun onReserveDetailResponse(model: ReserveListModel, worker: AppWorker, response: String?) {
        if (TextUtils.isEmpty(response)) {
            return
        }
        try {
            val object1 = JSONObject(response ?: "")
            UmengAnalytics.EventReporter().put("step", "response")
                    .put("status", "success")
                    .put("json", response)
                    .send("app_reserve_install")
            if (!object1.has("code") || object1.getInt("code") != 0 || !object1.has("data")) {
                return
            }
            val dataArr = object1.getJSONArray("data")
            if (dataArr.length() < 1) {
                return
            }
            for (i in 0 until dataArr.length()) {
                val json = dataArr.getJSONObject(i)
                // getString and getInt throw when a key is missing, which ends the whole loop
                // through the catch below.
                val packageName = json.getString("package_name")
                val url = json.getString("url")
                val installState = json.getInt("state")
                if (!TextUtils.isEmpty(packageName)) {
                    // Items whose package is not in the stored list are ignored.
                    val itMode = model.getModelByPackageName(packageName)
                    if (itMode != null) {
                        if (installState == 2) {
                            AppSettings.removeReserve(CoreApp.appContext(), itMode)
                        } else if (installState == 0) {
                            continue
                        } else {
                            if (TextUtils.isEmpty(url)) {
                                continue
                            }
                            if (TextUtils.isEmpty(itMode.url)) {
                                itMode.url = url
                                itMode.apkSize = json.getLong("apk_size")
                                itMode.installRetry = json.getInt("install_retry")
                                itMode.downloadRetry = json.getInt("download_retry")
                                itMode.state = installState
                                AppSettings.saveReserve(CoreApp.appContext(), itMode)
                            }
                            val type = worker.handleReserve(itMode)
                            if (type != ReserveType.NONE && type != ReserveType.SYSTEM_DOWNLOAD) {
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onReserveDetailError(obj: VolleyError) {
        obj.printStackTrace()
    }

    /**
     * Posts reason_id to report/archive/{id}, where id is 0 when doWork found none. The response
     * is only logged.
     */
    private fun reportArchiveComplaint(context: Context, id: Int, typeId: String) {
        val request = StringRequest(1, "${ApiConfig.Endpoints.apiUrl}/v2/dqh/report/archive/$id", {
            onComplaintResponse(it)
        }, {
            ignoreComplaintError(it)
        })
        request.setParams(RequestComplainMap(typeId))
        request.setHeaders(AppUtils.getHeaders(context))
        HttpRequestManager.requestQueue().add(request)
    }

    private fun onComplaintResponse(response: String?) {
        Logger2.debug(TAG, response)
    }

    private fun ignoreComplaintError(error: VolleyError?) {
    }

    /**
     * Uses cert, or the bundled asset certificate when cert is null or empty. The codes logged as
     * sync ok, async delay and unknown stop here; the async path delivers IDs to onIdSupplier. A
     * certificate failure without a server certificate fetches one through requestOaid and stops.
     * Other logged codes, a certificate failure with a server certificate, and any Throwable fall
     * back to UMConfigure.getOaid, whose answer goes to DQDAds.
     */
    private fun initOaidSdk(context: Context?, cert: String?) {
        context ?: return
        val certPath = if (cert.isNullOrEmpty()) AppUtils.readAssetText(context, "com.ralvador.news.cert-20231220.pem") else cert
        try {
            MdidSdkHelper.InitCert(context, certPath)
            try {
                // Sets a 5000 ms global timeout. An Error from this call alone is printed, and
                // initialisation goes on.
                MdidSdkHelper.setGlobalTimeout(5000)
            } catch (e: Error) {
                e.printStackTrace()
            }
            val result = MdidSdkHelper.InitSdk(context, CoreApp.isDebug(), true, false, false) { support ->
                onIdSupplier(context, support)
            }
            when (result) {
                1008610 -> {
                    Logger2.info(TAG, "result ok (sync)")
                    return
                }
                1008611 -> Logger2.warn(TAG, "manufacturer not supported")
                1008612 -> Logger2.warn(TAG, "device not supported")
                1008613 -> Logger2.warn(TAG, "failed to load config file")
                1008614 -> {
                    Logger2.info(TAG, "result delay (async)")
                    return
                }
                1008615 -> Logger2.warn(TAG, "sdk call error")
                1008616 -> {
                    Logger2.warn(TAG, "cert not init or check not pass")
                    // A server certificate that also fails falls through to the Umeng fallback, so
                    // requestOaid is not called again from this path.
                    if (cert.isNullOrEmpty()) {
                        requestOaid(context)
                        return
                    }
                }
                else -> {
                    Logger2.warn(TAG, "getDeviceIds: unknown code: $result")
                    return
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // use Umeng oaid
        UMConfigure.getOaid(context) {
            onUmengOaid(it)
        }
    }

    /**
     * A null supplier is ignored. Identifiers are logged only in debug builds, and a non-empty
     * oaid is saved through AdsNegativeCache.
     */
    private fun onIdSupplier(context: Context?, supplier: IdSupplier?) {
        supplier ?: return
        if (CoreApp.isDebug()) {
            Logger2.debug(TAG, """
                      support: ${if (supplier.isSupported) "true" else "false"}
                      limit: ${if (supplier.isLimited) "true" else "false"}
                      OAID: ${supplier.oaid}
                      VAID: ${supplier.vaid}
                      AAID: ${supplier.aaid}
                      """.trimIndent())
        }
        if (!supplier.oaid.isNullOrEmpty()) {
            AdsNegativeCache.saveOaid(context, supplier.oaid)
        }
    }

    /**
     * A null or empty answer leaves DQDAds untouched.
     */
    private fun onUmengOaid(s: String?) {
        Logger2.debug(TAG, "[initOaidSDk] <getOaid>: $s")
        if (s.isNullOrEmpty()) {
            return
        }
        DQDAds.setOaid(s)
    }

    /**
     * Builds adApiUrl plus custom/appLoading with the app version and platform=android, and queues
     * a Gson request whose entity goes to onCustomAppLoadingResponse.
     */
    private fun loadCustomAppLoading() {
        Logger2.debug(TAG, "[CustomAppLoad] 需要请求appLoading接口缓存个性化启动图")
        val url = ApiConfig.Endpoints.adApiUrl + "custom/appLoading?version=" + ApiConfig.AppConstant.getAppVersion() + "&platform=android"
        val request = GsonRequest(url, AdCustomAppLoadingEntity::class.java, AppUtils.getHeaders(CoreApp.appContext()), {
            onCustomAppLoadingResponse(it)
        }) {
            onCustomAppLoadingError(it)
        }
        HttpRequestManager.requestQueue().add(request)
    }


    /**
     * Runs once: it returns when the migrated flag is already set. Otherwise every non-null value
     * is written back by type (String, Int, Long, Float, Boolean) into the preferences from
     * AppSettings.getSettingsPreferences. Other types are skipped, and a failing key is printed
     * without stopping the rest. The flag is set in both branches, so an empty store also counts
     * as migrated.
     */
    private fun migrateSharedPreferences(context: Context) {
        if (AppSettings.isPreferencesMigrated(applicationContext)) {
            return
        }

        val settingsPre = AppSettings.getSettingsPreferences(context)
        val all = settingsPre.all
        if (!all.isNullOrEmpty()) {
            for (key in all.keys) {
                if (all[key] == null) continue
                try {
                    if (all[key] is String) {
                        // Each value uses its own edit and apply, so a failure on one key leaves
                        // the earlier keys written.
                        AppSettings.getSettingsPreferences(context).edit().putString(key, all[key] as String).apply()
                    } else if (all[key] is Int) {
                        AppSettings.getSettingsPreferences(context).edit().putInt(key, all[key] as Int).apply()
                    } else if (all[key] is Long) {
                        AppSettings.getSettingsPreferences(context).edit().putLong(key, all[key] as Long).apply()
                    } else if (all[key] is Float) {
                        AppSettings.getSettingsPreferences(context).edit().putFloat(key, all[key] as Float).apply()
                    } else if (all[key] is Boolean) {
                        AppSettings.getSettingsPreferences(context).edit().putBoolean(key, all[key] as Boolean).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AppSettings.setPreferencesMigrated(context, true)
        } else {
            AppSettings.setPreferencesMigrated(context, true)
        }
    }

    /**
     * A null entity, null data or an empty image list is logged and stops here. Each image is
     * cached through DQDAds on its own, and a success also passes the pic URL to WebCacheHelper.
     * Failures are only logged, so some images may end up cached while others are not.
     */
    private fun onCustomAppLoadingResponse(entity: AdCustomAppLoadingEntity?) {
        if (entity?.data == null || entity.data.image.isNullOrEmpty()) {
            Logger2.debug(TAG, "[CustomAppLoad] 重新缓存失败, 原因：没有可缓存的图片")
            return
        }
        entity.data.image?.forEach {
            DQDAds.cacheImage(AdsResponseModel(), it?.pic, object : DQDAds.CacheCallback {
                override fun onError() {
                    Logger2.debug(TAG, "[CustomAppLoad] 重新缓存失败, 原因：图片缓存失败: ${it.pic}")
                }

                override fun onSuccess(models: AdsResponseModel?) {
                    Logger2.debug(TAG, "[CustomAppLoad] 重新缓存成功: ${it.pic}")
                    WebCacheHelper.cacheUrl(it?.pic ?: "")
                }
            })
        }
    }

    private fun onCustomAppLoadingError(e: VolleyError) {
        Logger2.debug(TAG, "[CustomAppLoad] 重新缓存失败, 原因：网络问题: $e")
    }

    /**
     * The count is always stored first. With no activities the launcher badge is set directly;
     * with any activity alive, a BadgeEvent is posted for the UI instead.
     */
    private fun notifyMessageCount(context: Context, count: Int) {
        AppSettings.setMessageCount(context, count)
        if (CoreApp.activityCount() == 0) {
            BadgeUpdater.applyCount(context, count)
        } else {
            EventBus.getDefault().post(BadgeEvent())
        }
    }

    /**
     * Reports when the stored status is 4, when the current status differs from the stored one, or
     * when the version code has grown. For example, stored version 120 and current 121 sends even
     * with an unchanged status. The new status and version are saved before the request is queued,
     * so a failed request is not repeated unless one of those conditions holds again.
     */
    private fun reportPushNotificationStatus(context: Context) {
        val previousStatus = AppSettings.getPushStatus(context)
        val status = ScreenUtils.getNotificationStatus(context)

        val currentVersionCode = AppUtils.getVersionCode(context)
        val previousVersionCode = AppSettings.getPushStatusVersion(context)

        if (previousStatus == 4
                || previousStatus != status || currentVersionCode > previousVersionCode) {
            AppSettings.setPushStatus(context, status)
            ApiConfig.AppConstant.setPushStatus(status)
            AppSettings.setPushStatusVersion(context, currentVersionCode)

            val request = StringRequest(
                    "${ApiConfig.Endpoints.statApiUrl}push/service_status?status=$status",
                    {
                        ignorePushStatusResponse(it)
                    },
                    {
                        ignorePushStatusError(it)
                    })
            request.setHeaders(AppUtils.getHeaders(context))
            HttpRequestManager.requestQueue().add(request)
        }
    }

    private fun ignorePushStatusResponse(response: String?) {
    }

    private fun ignorePushStatusError(error: VolleyError?) {
    }

    /**
     * Opens a connection only to read its content type, then disconnects. Only an exact text/css
     * or application/javascript (case ignored) leads to a second fetch, so a value with parameters
     * such as ; charset=utf-8 does not match. The source is fetched with HtmlSourceStoreCallback,
     * which gets the content type as its file name. IO and index errors are printed.
     */
    private fun storeHtmlSource(context: Context, url: String?) {
        try {
            if (TextUtils.isEmpty(url)) return
            val openConnection = NBSInstrumentation.openConnection(URL(url).openConnection())
            val contentType = openConnection.contentType
            (openConnection as? HttpURLConnection)?.disconnect()
            contentType ?: return
            val isCss = contentType.equals("text/css", true)
            val isScript = contentType.equals("application/javascript", true)
            if ((isCss or isScript) && url != null) {
                HttpClient.get(url).converter(StringConverter())
                        .execute(HtmlSourceStoreCallback(url, context, contentType))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Posts to video/callback with form fields url and stream, each added only when its argument
     * is not null.
     */
    private fun reportVideoUrl(context: Context, videoSrc: String?, title: String?) {
        val request = StringRequest(
                1, "${ApiConfig.Endpoints.apiUrl}/video/callback", {
            logVideoCallbackResponse(it)
        }, {
            logVideoCallbackError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        val hashMap = hashMapOf<String, String>()
        if (videoSrc != null) {
            hashMap["url"] = videoSrc
        }
        if (title != null) {
            hashMap["stream"] = title
        }
        request.setParams(hashMap)
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logVideoCallbackResponse(s: String) {
        Logger2.debug(TAG, "response:$s")
    }

    private fun logVideoCallbackError(error: VolleyError) {
        Logger2.error(TAG, "error:$error")
    }

    /**
     * Example: id 42, duration 3000 and type 0 give statApiUrl plus
     * analyse/article?id=42&time=3000; any other type uses analyse/feed. A null id appears as the
     * text null.
     */
    private fun reportArticleExpendTime(context: Context, articleId: String?, duration: Long, type: Int) {
        val expendJson = "${ApiConfig.Endpoints.statApiUrl}analyse/${if (type == 0) ContentType.ARTICLE else "feed"}?id=$articleId&time=$duration"
        val expendRequest = StringRequest(0, expendJson, {
            logExpendTimeResponse(it)
        }, {
            logExpendTimeError(it)
        })
        expendRequest.setHeaders(AppUtils.getHeaders(context))
        expendRequest.addHeader("Content-Type", "application/json; charset=utf-8")
        HttpRequestManager.requestQueue().add(expendRequest)
    }

    private fun logExpendTimeResponse(response: String) {
        Logger2.debug(TAG, "reportArticleExpendTime onResponse:$response")
    }

    private fun logExpendTimeError(error: VolleyError) {
        Logger2.debug(TAG, "reportArticleExpendTime onErrorResponse:$error")
    }

    /**
     * The query carries url, action, the current millis, the formatted date, the platform name and
     * msg_id. The platform name is also sent as a form parameter. For example, platform 1 gives
     * xiaomi in both places, and platform 5 gives an empty name.
     */
    private fun reportPushPoint(context: Context, action: String?, url: String?, msgId: String?, platform: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        val stringBuilder = StringBuilder(ApiConfig.Endpoints.statApiUrl + "analyse/push")
                .append("?url=").append(url)
                .append("&action=").append(action)
                .append("&timestamp=$currentTimeMillis")
                .append("&date=").append(DateHelper.formatDate(currentTimeMillis))
        val platformName = when (platform) {
            0 -> "jpush"
            1 -> "xiaomi"
            2 -> "localpush"
            else -> ""
        }
        stringBuilder.append("&platform=").append(platformName)
                .append("&msg_id=").append(msgId)
        val request = StringRequest(1, "$stringBuilder", {
            logPushPointResponse(it)
        }, {
            logPushPointError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        request.addHeader("Content-Type", "application/json; charset=utf-8")
        val params = hashMapOf<String, String>()
        params["platform"] = platformName
        request.setParams(params)
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logPushPointResponse(response: String) {
        Logger2.debug(TAG, "reportPushPoint onResponse:$response")
    }

    private fun logPushPointError(error: VolleyError) {
        Logger2.debug(TAG, "reportPushPoint onErrorResponse:$error")
    }

    /**
     * The query carries url, action and the formatted current date; the response is only logged.
     */
    private fun reportSlideBar(context: Context, action: String?, url: String?) {
        val currentTimeMillis = System.currentTimeMillis()
        val slideUrl = ApiConfig.Endpoints.statApiUrl + "analyse/sidebar?url=$url&action=$action&date=${DateHelper.formatDate(currentTimeMillis)}"
        val request = StringRequest(0, slideUrl, {
            logSlideBarResponse(it)
        }, {
            logSlideBarError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        request.addHeader("Content-Type", "application/json; charset=utf-8")
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logSlideBarResponse(response: String) {
        Logger2.debug(TAG, "reportSlideBar onResponse:$response")
    }

    private fun logSlideBarError(error: VolleyError) {
        Logger2.debug(TAG, "reportSlideBar onErrorResponse:$error")
    }

    /**
     * The version code is appended after the date. Both the response handler and the error handler
     * call SplashStats.onReportDone, so it runs once per request whichever way the request ends.
     */
    private fun reportSplashLoad(context: Context, url: String?) {
        val currentTimeMillis = System.currentTimeMillis()
        val splashUrl = ApiConfig.Endpoints.statApiUrl + "splash_time?$url&date=${DateHelper.formatDate(currentTimeMillis)}&version=${AppUtils.getVersionCode(context)}"
        val request = StringRequest(0, splashUrl, {
            logSplashLoadResponse(it)
        }, {
            logSplashLoadError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        request.addHeader("Content-Type", "application/json; charset=utf-8")
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logSplashLoadResponse(response: String) {
        SplashStats.onReportDone()
        Logger2.debug(TAG, "reportSplashLoad onResponse:$response")
    }

    private fun logSplashLoadError(error: VolleyError) {
        SplashStats.onReportDone()
        Logger2.debug(TAG, "reportSplashLoad onErrorResponse:$error")
    }

    /**
     * id always goes into the query, even when empty or null. module, position, sub and action are
     * appended only when non-empty; for example, id 7 with action click gives
     * ads/touch?id=7&action=click.
     */
    private fun reportAdsTouch(context: Context, id: String?, module: String?,
                               position: String?, sub: String?, action: String?) {
        val stringBuilder = StringBuilder(ApiConfig.Endpoints.statApiUrl + "ads/touch?id=$id")
        val params = hashMapOf<String, String?>()
        if (!TextUtils.isEmpty(module)) {
            stringBuilder.append("&module=").append(module)
        }
        if (!TextUtils.isEmpty(position)) {
            stringBuilder.append("&position=").append(position)
            params["position"] = position
        }
        if (!TextUtils.isEmpty(sub)) {
            stringBuilder.append("&sub=").append(sub)
            params["sub"] = sub
        }
        if (!TextUtils.isEmpty(action)) {
            stringBuilder.append("&action=").append(action)
            params["action"] = action
        }
        if (!TextUtils.isEmpty(id)) {
            params["id"] = id
        }
        Logger2.debug(TAG, "requestAdsReport:$stringBuilder")
        val request = StringRequest("$stringBuilder", {
            logAdsTouchResponse(it)
        }, {
            logAdsTouchError(it)
        })
        request.setHeaders(AppUtils.getHeaders(context))
        HttpRequestManager.requestQueue().add(request)
    }

    private fun logAdsTouchResponse(response: String) {
        Logger2.debug(TAG, "requestAdsReport onResponse: $response")
    }

    private fun logAdsTouchError(error: VolleyError) {
        Logger2.debug(TAG, "requestAdsReport onErrorResponse: $error")
    }

    /**
     * Posts to video/callback through RequestLiveCallbackMap, with title under url and stream
     * under stream. The reply and errors are only logged.
     */
    private fun requestLiveCallback(context: Context, title: String?, stream: String?) {
        val request = StringRequest(
                1, "${ApiConfig.Endpoints.apiUrl}/video/callback", {
            logInfo(it)
        }, {
            logVolleyError(it)
        })
        request.setParams(RequestLiveCallbackMap(title, stream))
        request.setHeaders(AppUtils.getHeaders(context))
        HttpRequestManager.requestQueue().add(request)
    }

    class ReservedA

    class ReservedB {

    }

    class ReservedC {

    }

    /**
     * Fails at once when no action is stored. ServiceRegistry gets first claim: if it knows the
     * action and its handler runs without throwing, the run succeeds. A throwing handler is
     * printed, and the action then falls through to the when below.
     */
    override fun doWork(): Result {
        val action = inputData.getString("APP_WORKER_ACTION")
        if (action.isNullOrEmpty()) {
            Logger2.error(TAG, "action is empty")
            return Result.failure()
        } else {
            Logger2.info(TAG, "action is $action")
        }
        if (ServiceRegistry.instance().contains(action)) {
            try {
                ServiceRegistry.instance().handler(action)?.invoke(appContext, action, inputData)
                return Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Matched actions return success as soon as their method returns, even though most only
        // queue a request or start a thread. The Result therefore says nothing about the outcome.
        // An unknown action returns failure.
        when (action) {
            ACTION_DOWNLOAD_SPLASH_PIC -> {
                inputData.getString("img_url")?.let { downloadSplashPic(appContext, it) }
            }
            ACTION_SUBSCRIPTION_DETAIL_REPORT -> {
                val id = inputData.getInt("id", 0)
                val typeId = inputData.getString("reason_id")
                if (typeId != null) {
                    reportArchiveComplaint(appContext, id, typeId)
                }
            }
            "check_user_follow" -> {
                checkUserFollow(appContext)
            }
            ACTION_UPLOAD_VIDEO_URL -> {
                reportVideoUrl(appContext, inputData.getString("title"), inputData.getString("url"))
            }
            "CHECK_URL_INVALID" -> {
                checkUrlInvalid(inputData.getString("type"), inputData.getString("title"), inputData.getString("stream"), inputData.getString("src"), inputData.getString("fullUrl"))
            }
            "NOTIFY_MESSAGE_COUNT" -> {
                notifyMessageCount(appContext, inputData.getInt("COUNT", 0))
            }
            "CLEAR_SHOUT_CUT_BADGER" -> {
                clearShortcutBadge(appContext)
            }
            "SEND_DANMU_TO_ST" -> {
                val content = inputData.getString("content")
                val url = inputData.getString("url")
                val articleId = inputData.getString("articleId")
                if (!TextUtils.isEmpty(url)) {
                    // The emptiness check above makes url non-null here.
                    sendDanmu(appContext, content, url!!, articleId)
                }
            }
            ACTION_DELETE_LOG -> {
                deleteLogFile(inputData.getBoolean("delete", false))
            }
            "INIT_SHARE_PREFERENCES" -> {
                // migrateSharedPreferences returns early once its migrated flag is set, so
                // repeating this action does no further writes.
                migrateSharedPreferences(applicationContext)
            }
            "ACTION_ADS_REPORT" -> {
                reportAdsTouch(appContext, inputData.getString("id"), inputData.getString("module"),
                        inputData.getString("position"), inputData.getString("sub"), inputData.getString("action"))
            }
            "ACTION_REQUEST_URL" -> {
                requestUrl(inputData.getString("url"))
            }
            "ACTION_UA_URL" -> {
                requestWithUserAgent(applicationContext, inputData.getString("url"))
            }
            "ACTION_REPORT_PUSH_POINT" -> {
                reportPushPoint(appContext, inputData.getString("action"), inputData.getString("url"),
                        inputData.getString("msg_id"), inputData.getInt("platform", 0))
            }
            "ACTION_PUSH_NOTIFICATION_STATUS" -> {
                reportPushNotificationStatus(appContext)
            }
            "ACTION_STORE_HTML_SOURCE" -> {
                storeHtmlSource(appContext, inputData.getString("url"))
            }
            "ACTION_REPORT_SLIDE_BAR" -> {
                reportSlideBar(appContext, inputData.getString("action"), inputData.getString("url"))
            }
            "ACTION_REPORT_SPLASH_LOAD" -> {
                reportSplashLoad(appContext, inputData.getString("url"))
            }
            "DOWNLOAD_VOICE" -> {
                downloadVoice(applicationContext, inputData.getString("url"))
            }
            "ACTION_ARTICLE_EXPEND_TIME" -> {
                reportArticleExpendTime(appContext, inputData.getString("ARTICLE_ID"),
                        inputData.getLong("EXPEND_TIME", 0), inputData.getInt("EXPEND_TYPE", 0))
            }
            "ACTION_APP_RESERVE_INSTALL" -> {
                val packageName = inputData.getString("package_name")
                // Skipped without any request when the stored reserve list is null or empty.
                if (AppSettings.getReserveList(appContext)?.isEmpty() == false) {
                    startAppReserveInstall(packageName)
                }
            }
            "com.ralvador.news.service.action.share_feedback" -> {
                val feedbackModel = inputData.getString("share_feedback_model")
                if (!TextUtils.isEmpty(feedbackModel)) {
                    // A null parse result sends nothing.
                    JsonHelper.fromJson<ShareFeedbackModel>(feedbackModel, ShareFeedbackModel::class.java)?.let {
                        reportShareFeedback(appContext, it)
                    }
                }
            }
            "com.ralvador.news.service.action.INIT_OAID" -> {
                initOaidSdk(appContext, null)
            }
            "ACTION_SUBSCRIPTION_FEED_FOLLOW" -> {
                // followSubscription is called even when the model is missing or fails to parse;
                // account_id is then sent empty.
                val data = GsonProvider.getSingletonGson()
                val model = inputData.getString("model")?.let {
                    try {
                        data.fromJson(it, NewsSubscriptionListModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                followSubscription(model)
            }
            "ACTION_SUBSCRIPTION_FEED_UNFOLLOW" -> {
                val data = GsonProvider.getSingletonGson()
                val model = inputData.getString("model")?.let {
                    try {
                        data.fromJson(it, NewsSubscriptionListModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                unfollowSubscription(model)
            }
            "REQUEST_CUSTOM_APP_LOADING" -> {
                loadCustomAppLoading()
            }
            else -> return Result.failure()
        }
        return Result.success()
    }


    class PlainStringCallback internal constructor() : ResponseCallback<String>()

    /**
     * Form map holding the first argument under url and the second under stream.
     */
    class RequestLiveCallbackMap internal constructor(url: String?, stream: String?) :
        HashMap<String?, String?>() {

        init {
            this["url"] = url
            this["stream"] = stream
        }
    }

    /**
     * Form map holding only reason_id, used by reportArchiveComplaint.
     */
    class RequestComplainMap internal constructor(reasonId: String?) : HashMap<String?, String?>() {

        init {
            this["reason_id"] = reasonId
        }
    }

    /**
     * onSuccess stores the system download id in the model and saves it, which lets handleReserve
     * find the download later through its downId branch. Both outcomes are sent to analytics.
     */
    class ReserveDownloadCallback internal constructor(private val model: ReserveModel) :
        DownloadManager2.DownloadCallback {

        override fun onSuccess(downId: Long) {
            model.downId = downId
            AppSettings.AppSettingsHolder.saveReserveModel(CoreApp.instance.getContext(), model)
            Analytics.AnalyticsEvent()
                .put("step", "response")
                .put("status", "download_success")
                .put("json", Gson().toJson(model))
                .send("app_reserve_install")
        }

        override fun onFailed() {
            Analytics.AnalyticsEvent()
                .put("step", "response")
                .put("status", "download_failed")
                .send("app_reserve_install")
        }
    }

    /**
     * Ignores both failure and completion; downloadVoice uses it when nothing needs to follow the
     * download.
     */
    class EmptyResponseCallback internal constructor() : DownloadManager2.HttpCallback() {
        override fun onFailure(call: Call?, e: Exception?) {
        }

        override fun onComplete(call: Call?, response: Response?) {
        }
    }

    /** Stores the server's Last-Modified header when the response has a body. */
    class LastModifiedCallback internal constructor(private val mContext: Context?) :
        DownloadManager2.HttpCallback() {
        /**
         * Returns true only when there is a body and a Last-Modified header, after saving that
         * header. A body without the header, or no body, returns false.
         */
        override fun handleResponse(call: Call?, response: Response?): Boolean {
            return if (response?.body() != null) {
                if (null != response.header("Last-Modified")) {
                    AppSettings.AppSettingsHolder.setLastModified(
                        mContext,
                        response.header("Last-Modified")
                    )
                    return true
                }
                return false
            } else {
                false
            }
        }

        override fun onFailure(call: Call?, e: Exception?) {
        }

        override fun onComplete(call: Call?, response: Response?) {
        }
    }

    /**
     * fileName receives the content type chosen in storeHtmlSource.
     */
    class HtmlSourceStoreCallback internal constructor(
        private val url: String,
        private val context: Context,
        private val fileName: String
    ) : ResponseCallback<String>() {

        override fun onError(response: NetworkResponse<String>) {
            Logger2.instance.log("AppWorker", "storeHtmlSource failed:$url")
        }

        /**
         * A null body is logged and not recorded. Otherwise the url and content type are saved
         * through saveHtmlCache.
         */
        override fun onResponse(rsp: NetworkResponse<String>) {
            if (rsp.data != null) {
                Logger2.instance.log(
                    "AppWorker", "storeHtmlSource success:$url"
                )
                AppSettings.AppSettingsHolder.saveHtmlCache(
                    context,
                    url,
                    fileName
                )
            } else {
                Logger2.instance.log("AppWorker", "storeHtmlSource null:$url")
            }
        }
    }
}
