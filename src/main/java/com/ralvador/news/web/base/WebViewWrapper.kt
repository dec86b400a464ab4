/*
 * Wraps one NestedJsBridgeWebView for an AppPage: init configures settings, clients, JavaScript
 * interfaces and plugins once, then the wrapper loads URLs with a per-URL user agent and own-host
 * headers, and pushes app state to page script through named bridge handlers whose replies mostly
 * just log. The inner WebViewClientImpl and WebChromeClientImpl route page events to the
 * PluginManager and WebHostCallback, and share the wrapper's fields for load state, fullscreen
 * video and the wake lock. AppPage lifecycle events drive resume, pause and destroy. attach
 * rebinds the same view to another page, and destroy releases the view and nulls the page, host
 * and view references.
 */
package com.ralvador.news.web.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.PowerManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.ralvador.news.util.stats.EventTracker
import com.danikula.videocache.ext.ColorParser.parseColor
import com.ralvador.core.AppContextHolder
import com.ralvador.core.BuildInfo
import com.ralvador.ext.JsonUtils
import com.ralvador.ext.safeSubstring
import com.ralvador.lib.ThemeConfig
import com.ralvador.news.AppPage
import com.ralvador.news.DownloadActivity
import com.ralvador.news.model.DownloadModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.FileUtils
import com.ralvador.news.util.HeaderHelper
import com.ralvador.news.view.NestedJsBridgeWebView
import com.ralvador.news.web.JsHandler
import com.ralvador.news.web.plugins.DonatePlugin
import com.ralvador.news.web.plugins.ShowPopupAdPlugin
import com.ralvador.weview.WebViewSettings
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebChromeClient
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.ralvador.news.util.AppConfig
import json.GsonProvider

import de.greenrobot.event.EventBus

import com.ralvador.event.QuestionIdEvent

import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.Locale

@NBSInstrumented
class WebViewWrapper
/**
 * JvmOverloads lets Java callers omit hasNativeAd, which defaults to false. The flag matters only
 * at the end of setUpWebView: when it is true and the page already has an activity, construction
 * reaches onActivityAvailable.
 */
@JvmOverloads
constructor(
    webView: NestedJsBridgeWebView?,
    customViewContainer: ViewGroup?,
    appPage: AppPage?,
    webHostCallback: WebHostCallback?,
    /**
     * 当前页面是否存在原生广告
     */
    private val hasNativeAd: Boolean = false
) : IPageCallback {
    // Set in init and set to null by destroy, so later uses must tolerate null. The constructor
    // needs a non-null view, because setUpWebView dereferences it with !!.
    var webView: NestedJsBridgeWebView? = null
    // Receives the fullscreen view in onShowCustomView. attach replaces it and destroy clears it.
    // When it is null, entering fullscreen still hides the WebView but puts nothing in its place.
    private var customViewContainer: ViewGroup? = null
    // Non-null exactly while a fullscreen custom view is shown. hasCustomView, handleBackPressed
    // and the ON_RESUME wake-lock branch all test it.
    private var customView: View? = null

    // Reads isFinish. loadUrl resets it to false and onPageFinished sets it to true; reload,
    // goBack and runJavascript do not reset it.
    val isPageFinished: Boolean
        get() = isFinish

    // Kept from onShowCustomView so that onHideCustomView can tell the WebView the fullscreen view
    // is gone; it is not cleared after use.
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    // Created lazily on the first entry to fullscreen and reused afterwards. It is acquired on
    // entering fullscreen or on resuming with a custom view shown, and released on leaving
    // fullscreen and in destroy.
    private var wakeLock: PowerManager.WakeLock? = null
    private var appPage: AppPage? = null
    private var hostCallback: WebHostCallback? = null
    // Kept so hideCustomView can run the chrome client's exit path directly, without waiting for
    // the WebView to request it.
    private var chromeClient: WebChromeClientImpl? = null
    // Built in init with a back reference to this wrapper. It receives URL, request, page start
    // and finish, resource, file chooser and activity-result events. attach and destroy reset it.
    private val pluginManager: PluginManager
    /**
     * 页面辅助类
     */
    var pageHelper: PageHelper
        // Only init assigns it. attach and destroy keep the same PageHelper and just repoint it
        // with setAppPage.
        private set
    // Backing state for isPageFinished, written from loadUrl and from the client's onPageFinished.
    private var isFinish = false

    // Updated only when the URL passed to loadUrl starts with "http", so other schemes keep the
    // previous value. reloadPage reloads it when there is no back history, and onConsoleMessage
    // logs it.
    private var _currentUrl: String? = null

    val currentUrl: String?
        get() = _currentUrl

    // Exposed to page script as the global Android object, with access to this wrapper and its
    // pluginManager.
    private var jsHandler: JsHandler? = null

    // Order matters here. pageHelper and pluginManager must exist before setUpWebView runs,
    // because that method hands pluginManager to the JsHandler and builds the popup-ad plugin from
    // pageHelper.
    init {
        this.webView = webView
        this.appPage = appPage
        hostCallback = webHostCallback
        pageHelper = PageHelper(appPage)
        pluginManager = PluginManager(this)
        this.customViewContainer = customViewContainer
        setUpWebView()
    }

    // Enters or leaves fullscreen video mode. It toggles FLAG_FULLSCREEN on the page's window,
    // holds a dim wake lock while in fullscreen, sets landscape on entry and portrait on exit,
    // then tells hostCallback. Only onShowCustomView and onHideCustomView call it.
    private fun applyFullScreen(full: Boolean) {
        val activity = appPage?.activity
        if (full) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // The lock is created once and tagged with the class's simple name; later entries
            // reuse the same lock.
            if (wakeLock == null) {
                val pm = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK,
                    WebViewWrapper::class.java.simpleName
                )
            }
            // The isHeld check matters because a platform wake lock is reference-counted by
            // default and would need one release per acquire. Failures from acquire are printed
            // and ignored, so entering fullscreen still proceeds.
            try {
                if (!wakeLock!!.isHeld) {
                    wakeLock!!.acquire()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // With no page, activity or window the method returns here, so on exit the orientation
            // and hostCallback are left untouched.
            val params = activity?.window?.attributes ?: return
            // Clears only the fullscreen bit. For example, flags 0x500 with FLAG_FULLSCREEN 0x400
            // become 0x100, and the other window flags stay set.
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            // Assigning the attributes back is what makes the window apply the cleared flag.
            activity!!.window.attributes = params
            if (wakeLock != null) {
                try {
                    if (wakeLock!!.isHeld) {
                        wakeLock?.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Entry sets landscape and exit sets portrait, whatever orientation the activity requested
        // before fullscreen began.
        activity?.requestedOrientation =
            if (full) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (hostCallback != null) {
            hostCallback!!.onFullScreenStateChanged(full)
        }
    }

    // Calls the page's userLoginned handler with {"username": name} when a logged-in user with a
    // non-empty name exists, and with an empty object otherwise. reloadPage calls this before
    // reloading.
    fun notifyUserLogin() {
        val json = JsonObject()
        val user = AppUtils.getLoginUser(AppContextHolder.getContext())
        if (user != null && !TextUtils.isEmpty(user.username)) {
            json.addProperty("username", user.username)
        }
        webView?.callHandler("userLoginned", json, UserLoginnedCallback())
    }

    // Only logs, and uses the same "pageInject" text as PageInjectCallback, so the log lines from
    // the two calls look alike.
    private class UserLoginnedCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "pageInject")
        }
    }

    // The answer is not returned. It arrives asynchronously in CurrentQuestionIdCallback, which
    // posts it on the default EventBus.
    fun requestCurrentQuestionId() {
        val json = JsonObject()
        webView?.callHandler(
            "getCurrentQuestionId",
            json,
            CurrentQuestionIdCallback()
        )
    }

    private class CurrentQuestionIdCallback : CallBackFunction {
        /**
         * A named subclass is needed because TypeToken captures its generic type only through
         * subclassing.
         */
        internal class JsonObjectTypeToken : TypeToken<JsonObject>()
        override fun onCallBack(data: String?) {
            /**
             * An empty or null reply ends here, and no event is posted.
             */
            if (StringUtils.isEmpty(data)) {
                return
            }
            try {
                // A reply that is not valid JSON becomes null here instead of throwing, so it also
                // posts nothing. For example, {"questionId":"42"} posts QuestionIdEvent("42"),
                // while {"questionId":""} posts nothing.
                val jsonObject: JsonObject? = if (data != null) {
                    try {
                        GsonProvider.getSingletonGson().fromJson<JsonObject?>(data, JsonObjectTypeToken().type)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                if (jsonObject != null && jsonObject.has("questionId")) {
                    val questionId = JsonUtils.optString(jsonObject, "questionId")
                    if (StringUtils.isNotEmpty(questionId)) {
                        EventBus.getDefault().post(QuestionIdEvent(questionId))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Forwards a native menu item's JSON to the page handler named by handlerName. If itemData is
    // not valid JSON, the Gson exception is printed and the handler is never called. A null
    // itemData parses to null, and that null is still sent.
    fun callMenuItemClick(handlerName: String?, itemData: String?) {
        Logger2.d(TAG, "[jsCallMenuItemClick] $itemData")
        try {
            webView?.callHandler(
                handlerName,
                GsonProvider.getSingletonGson().fromJson<JsonObject?>(itemData, JsonObject::class.java),
                MenuItemClickCallback(handlerName)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Holds the handler name only to tag its log line.
    private class MenuItemClickCallback(private val handlerName: String?) : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "[$handlerName] onMenuItemClicked success")
        }
    }

    // Lets the page react to back. The native callback runs only when the page replies through the
    // bridge, so if the page never answers, or webView is already null, the callback never fires.
    fun notifyBackClicked(callback: BackClickCallback?) {
        val json = JsonObject()
        webView?.callHandler(
            "onBackClicked",
            json,
            BackClickedCallback(callback)
        )
    }

    private class BackClickedCallback(private val backCallback: BackClickCallback?) : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.i(TAG, "onBackClicked")
            backCallback?.callback()
        }
    }

    // The code is sent as the string "0" on success and "1" on failure, not as a number.
    fun notifyMiniProgramCallback(success: Boolean) {
        val result = JsonObject()
        result.addProperty("code", if (success) "0" else "1")
        webView?.callHandler(
            "onMiniProgramCallback",
            result,
            MiniProgramCallback()
        )
    }

    private class MiniProgramCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.i(TAG, "onMiniProgramCallback")
        }
    }

    // Builds the pageInject payload and sends it to the page. It holds content (the parsed news
    // detail), config from buildConfigJson, info from buildInfoJson, the navigation time, the
    // network type, teenager mode as the string "true" or "false", and the two image preferences.
    // It does nothing once webView is null.
    fun injectPageData(
        newsDetail: String?,
        navigationStartTime: Long?,
        networkType: String?,
        canEdit: Boolean
    ) {
        if (webView == null) {
            return
        }
        val obj = JsonObject()
        // A malformed newsDetail is caught and printed, and the payload goes out without content.
        // A null newsDetail parses to null, so content is added as JSON null.
        try {
            val contentNews =
                GsonProvider.getSingletonGson().fromJson<JsonObject?>(newsDetail, JsonObject::class.java)
            obj.add("content", contentNews)
        } catch (ignored: JsonParseException) {
            ignored.printStackTrace()
        }

        // _server
        obj.add("config", buildConfigJson())
        obj.add("info", buildInfoJson(canEdit))
        // Gson's addProperty stores a null navigationStartTime or networkType as JSON null; the
        // key is not dropped.
        obj.addProperty("navigation_start_time", navigationStartTime)
        obj.addProperty("network_type", networkType)
        obj.addProperty("isTeenager", AppSettings.isTeenagerMode(AppContextHolder.getContext()).toString())
        obj.addProperty("up_image", AppSettings.getUpImage(AppContextHolder.getContext()))
        obj.addProperty("up_image_high", AppSettings.getUpImageHigh(AppContextHolder.getContext()))

        webView?.callHandler("pageInject", obj, PageInjectCallback())
    }

    private class PageInjectCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "pageInject")
        }
    }

    /**
     * 注入 config 信息
     */
    private fun buildConfigJson(): JsonObject {
        // Maps the stored font size to a letter: 75 gives "s", 150 gives "l", and any other value,
        // for example 100 or 125, gives "m".
        val font = AppSettings.getFontSize(AppContextHolder.getContext())
        val fontStr = when (font) {
            75 -> "s"
            150 -> "l"
            else -> "m"
        }
        // Theme mode 2 sends "night" in _day; every other mode sends an empty string.
        val locationMode = ApiConfig.AppConstant.getThemeMode()
        val day = if (locationMode == 2) "night" else ""
        var host = ""
        if (!BuildInfo.isReleaseBuild()) {
            val apiIndex = ApiConfig.Endpoints.API_HOST.indexOf("api")
            if (apiIndex > -1) {
                if (ApiConfig.Endpoints.API_HOST.startsWith("https://")) {
                    ApiConfig.Endpoints.API_HOST.safeSubstring(8, apiIndex)?.let {
                        host = it
                    }
                } else {
                    ApiConfig.Endpoints.API_HOST.safeSubstring(7, apiIndex)?.let {
                        host = it
                    }
                }
            }
        }
        val config = JsonObject().apply {
            addProperty("_server", host)
            addProperty("_font", fontStr)
            addProperty("_day", day)
        }
        return config
    }

    // The page's refreshData handler receives null data, and the reply is only logged.
    fun refreshData() {
        webView?.callHandler("refreshData", null, RefreshDataCallback())
    }

    private class RefreshDataCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.i(TAG, "refreshData")
        }
    }

    // Like refreshData, this passes null data and only logs the reply.
    fun scrollToComment() {
        webView?.callHandler("scrollToComment", null, ScrollToCommentCallback())
    }

    private class ScrollToCommentCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.i(TAG, "scrollToComment")
        }
    }

    /**
     * 注入 info 信息
     */
    private fun buildInfoJson(canEdit: Boolean): JsonObject {
        // version is the numeric version code. can_edit appears only when a user is logged in;
        // without a user, username is an empty string rather than absent.
        val info = JsonObject()
        info.addProperty("platform", "Android")
        info.addProperty("version", BuildInfo.getVersionCode())
        val user = AppUtils.getLoginUser(AppContextHolder.getContext())
        if (user != null) {
            info.addProperty("username", user.username)
            info.addProperty("can_edit", canEdit)
        } else {
            info.addProperty("username", "")
        }
        return info
    }

    // The success flag is sent together with errMsg and platform, so the same shareSuccess handler
    // also receives unsuccessful outcomes.
    fun notifyShareSuccess(errMsg: String, platform: String?, success: Boolean) {
        val data = JsonObject()
        data.addProperty("errMsg", errMsg)
        data.addProperty("platform", platform)
        data.addProperty("success", success)
        Logger2.d(TAG, "$errMsg--$platform--$success")
        webView?.callHandler("shareSuccess", data, ShareSuccessCallback())
    }

    private class ShareSuccessCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "shareSuccess")
        }
    }

    // Sends the same payload as notifyUserLogin, but to the userDidLogIn handler.
    fun notifyUserDidLogIn() {
        val json = JsonObject()
        val user = AppUtils.getLoginUser(AppContextHolder.getContext())
        if (user != null && !TextUtils.isEmpty(user.username)) {
            json.addProperty("username", user.username)
        }
        webView?.callHandler("userDidLogIn", json, UserDidLogInCallback())
    }

    private class UserDidLogInCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "userDidLogIn")
        }
    }

    // Sends an empty object; the page receives no user data on logout.
    fun notifyUserDidLogOut() {
        val data = JsonObject()
        webView?.callHandler("userDidLogOut", data, UserDidLogOutCallback())
    }

    private class UserDidLogOutCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "userDidLogOut")
        }
    }

    // Passes the caller's object through unchanged, including null.
    fun notifyUserDidScorePlayer(jsonObject: JsonObject?) {
        webView?.callHandler("userDidScorePlayer", jsonObject, UserDidScorePlayerCallback())
    }

    private class UserDidScorePlayerCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "userDidScorePlayer")
        }
    }

    fun headRefresh() {
        val json = JsonObject()
        webView?.callHandler("headRefresh", json, HeadRefreshCallback())
    }

    private class HeadRefreshCallback : CallBackFunction {
        override fun onCallBack(data: String?) {
            Logger2.e(TAG, "headRefresh")
        }
    }

    // Goes through the plugin manager instead of the bridge, running its launchShare action with
    // no arguments and no callback.
    fun launchShare() {
        pluginManager.callAction("launchShare", null, null)
    }

    // Runs script by loading it as a URL through the instrumented loadUrl, so js must start with
    // javascript: to execute; null loads an empty string. It bypasses the wrapper's own loadUrl,
    // leaving _currentUrl, isFinish, the user agent and the headers untouched.
    fun runJavascript(js: String?) {
        webView?.let {
            NBSWebLoadInstrument.loadUrl(it as View, js ?: "")
        }
    }

    // One-time setup run from init. It registers for lifecycle events; configures cookies,
    // debugging, the background, both clients and the settings; adds the download listener and
    // storage paths; then exposes the Java bridges and adds the popup-ad plugin. attach does not
    // repeat it, so all of this carries over when the view moves to another page.
    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        appPage?.addLifeCycleObserve(this)
        try {
            CookieManager.setAcceptFileSchemeCookies(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Remote debugging of WebView content is on in every non-release build. Both of these
        // static calls affect every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(!BuildInfo.isReleaseBuild())
        WebView.enableSlowWholeDocumentDraw()
        //设置webView的背景色；
        if (ThemeConfig.transparentWebBackground) {
            // Fully transparent when the theme asks for it, opaque white otherwise.
            // makeTransparent can switch the view to transparent later.
            webView!!.setBackgroundColor(parseColor("#00000000"))
        } else {
            webView!!.setBackgroundColor(parseColor("#FFFFFFFF"))
        }
        // Both clients are inner classes, so every event they handle reads the wrapper's current
        // appPage, hostCallback and fields, including values rebound by attach.
        webView!!.webViewClient =
            object : WebViewClientImpl(webView!!) {

            }
        chromeClient = WebChromeClientImpl(webView!!)
        webView!!.webChromeClient = chromeClient
        webView!!.isHorizontalScrollBarEnabled = true
        webView!!.isVerticalScrollBarEnabled = true
        // Shared defaults are applied first, and the explicit settings below override any values
        // they also set.
        WebViewSettings.initSettings(webView!!.settings)
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView!!.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.pluginState = WebSettings.PluginState.ON
        webView!!.settings.useWideViewPort = true
        webView!!.settings.loadWithOverviewMode = true
        webView!!.settings.databaseEnabled = true
        webView!!.settings.allowFileAccess = true
        // File access remains allowed, but scripts on file pages may not read other file URLs or
        // reach other origins.
        webView!!.settings.allowFileAccessFromFileURLs = false
        webView!!.settings.allowUniversalAccessFromFileURLs = false
        // Text stays at 100 percent; the reader's font choice reaches the page only as _font in
        // injectPageData.
        webView!!.settings.textZoom = 100
        webView!!.settings.mediaPlaybackRequiresUserGesture = false
        webView!!.settings.defaultTextEncodingName = "UTF-8"
        webView!!.settings.builtInZoomControls = false
        webView!!.settings.setGeolocationEnabled(true)
        // Downloads started by the page are not fetched here. handleDownload opens
        // DownloadActivity with the URL instead.
        webView!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(this, url, userAgent, contentDisposition, mimetype, contentLength)
        }
        // Lets https pages load http subresources.
        webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // The web storage directory is created if missing, and it is used for the database and
        // geolocation paths only if it exists afterwards. An empty path or any exception leaves
        // the defaults in place and only logs the message.
        try {
            val webCacheDir = FileUtils.getWebCacheDir(AppContextHolder.getContext())
            if (!TextUtils.isEmpty(webCacheDir)) {
                val webCacheDirFile = File(webCacheDir)
                if (!webCacheDirFile.exists()) {
                    webCacheDirFile.mkdirs()
                }
                if (webCacheDirFile.exists()) {
                    @Suppress("DEPRECATION") (
                        webView!!.settings.setDatabasePath(webCacheDirFile.absolutePath)
                        )
                    webView!!.settings.setGeolocationDatabasePath(webCacheDirFile.absolutePath)
                }
            }
        } catch (e: Exception) {
            Logger2.e("WebViewWrapper", e.message)
        }
        // The JsHandler is kept in a field and exposed as window.Android. HtmlDebugBridge is
        // exposed as window.java_obj, and its methods print what page script passes them.
        jsHandler = JsHandler(this, pluginManager)
        webView!!.addJavascriptInterface(jsHandler, "Android")
        webView!!.addJavascriptInterface(HtmlDebugBridge() as Object, "java_obj")
        // 关闭系统不需要使用的辅助功能接口
        webView!!.removeJavascriptInterface("accessibility") // 无障碍功能
        webView!!.removeJavascriptInterface("accessibilityTraversal") // 无障碍功能
        webView!!.removeJavascriptInterface("searchBoxJavaBridge_") // 搜索框

        //新增弹窗广告插件
        pluginManager.addPlugin(ShowPopupAdPlugin(this, pageHelper))

        // At construction, onActivityAvailable is reached only by pages created with hasNativeAd
        // that already hold an activity.
        if (null != appPage && null != appPage!!.activity && hasNativeAd) {
            onActivityAvailable(appPage!!.activity)
        }
    }

    // Back is handled in priority order: first leave fullscreen video, then go back in WebView
    // history. It returns false only when neither applies, leaving back to the host. Unlike
    // notifyBackClicked, it does not consult the page.
    fun handleBackPressed(): Boolean {
        return if (hasCustomView) {
            hideCustomView()
            true
        } else if (canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }

    fun reload() {
        if (webView != null) {
            webView!!.reload()
        }
    }

    // Reuses the chrome client's exit path. When no custom view is showing, only the base class
    // handler runs.
    fun hideCustomView() {
        if (chromeClient != null) {
            chromeClient!!.onHideCustomView()
        }
    }

    // Loads url with a user agent chosen for it and, for the app's own hosts, extra headers.
    // _currentUrl is updated before the null check, so it changes even when webView is gone.
    fun loadUrl(url: String?, header: MutableMap<String, String>?) {
        Logger2.i(TAG, "load url：$url")

        if (!TextUtils.isEmpty(url) && url!!.startsWith("http")) {
            _currentUrl = url
        }

        if (webView == null) {
            return
        }
        // QQ 空间页面在 UA 后追加第三方渠道标识
        if (!TextUtils.isEmpty(_currentUrl) && _currentUrl!!.contains("qzone.qq.com")) {
            val thirdChannel = "thirdChannel_DOGN/1.0"
            // The user agent is recomputed from the target url on every load, so loading anywhere
            // else replaces the suffixed agent.
            val ua = AppUtils.getUserAgent(AppContextHolder.getContext(), url)
            webView!!.settings.userAgentString = "$ua $thirdChannel"
        } else {
            webView!!.settings.userAgentString =
                AppUtils.getUserAgent(AppContextHolder.getContext(), url)
        }

        // Reset before loading, so isPageFinished stays false until onPageFinished fires for this
        // load.
        isFinish = false
        // Own-host loads get headers: the caller's map, otherwise the page's header map, otherwise
        // a new empty map. Origin is always set to API_HOST. The caller's or page's map is
        // modified in place, so Origin remains in it for later loads.
        if (AppUtils.isOwnHost(url)) {
            var hds = header
            if (hds == null) {
                hds = if (appPage != null) appPage!!.header else HashMap()
            }
            hds!!["Origin"] = ApiConfig.Endpoints.API_HOST
            // Both branches pass the URL through HeaderHelper.processUrl before loading.
            NBSWebLoadInstrument.loadUrl(webView as View, HeaderHelper.processUrl(url), hds)
        } else {
            NBSWebLoadInstrument.loadUrl(webView as View, HeaderHelper.processUrl(url))
        }
        // Cookie acceptance, including third-party cookies for this WebView, is switched on after
        // each load starts.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    fun goBack() {
        if (webView != null) webView!!.goBack()
    }

    fun goForward() {
        if (webView != null) webView!!.goForward()
    }

    fun canGoBack(): Boolean {
        return if (webView != null) webView!!.canGoBack() else false
    }

    fun canGoForward(): Boolean {
        return if (webView != null) webView!!.canGoForward() else false
    }

    /**
     * 刷新页面
     */
    fun reloadPage() {
        // Tells the page about the login state, then reloads. With back history, the shown entry
        // is reloaded by URL only if it is on an own host and the page has a header map; otherwise
        // the method returns without reloading. Without back history, _currentUrl is loaded with
        // no caller headers, so an own-host URL takes the page's header map inside loadUrl.
        notifyUserLogin()
        if (canGoBack()) {
            // Returns quietly when the view is gone.
            val webFoward = webContent?.copyBackForwardList() ?: return
            // currentIndex selects the entry being shown, which is not necessarily the last one in
            // the list.
            val lastItem = webFoward.getItemAtIndex(webFoward.currentIndex)
            if (lastItem != null && !TextUtils.isEmpty(lastItem.url)) {
                val url = lastItem.url
                if (!AppUtils.isOwnHost(url)) {
                    return
                }
                val urlLink: URL
                try {
                    val header: MutableMap<String, String>? =
                        if (appPage != null) appPage!!.header else null
                    if (header == null) {
                        return
                    } else {
                        header["Origin"] = ApiConfig.Endpoints.API_HOST
                    }
                    urlLink = URL(url)
                    val query = urlLink.query
                    // A URL with no query is reloaded as is.
                    if (TextUtils.isEmpty(query)) {
                        loadUrl(url, header)
                        return
                    }
                    // A query containing is_redirect=1, matched as a substring, sends the reload
                    // through API_HOST + "/v2/user/h5_auth" with the whole current URL
                    // percent-encoded in the redirect parameter.
                    if (query.contains("is_redirect=1")) {
                        val link =
                            ApiConfig.Endpoints.API_HOST + "/v2/user/h5_auth?redirect=" + Uri.encode(urlLink.toString())
                        loadUrl(link, header)
                    } else {
                        loadUrl(url, header)
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
            } else {
                // A history entry without a URL falls back to a plain WebView reload.
                reload()
            }
        } else {
            loadUrl(_currentUrl, null)
        }
    }

    /**
     * 重新绑定页面、回调、插件工厂与全屏容器
     *
     * @param page
     * @param webHostCallback
     * @param pluginFactory
     * @param customViewContainer
     */
    fun attach(
        page: AppPage?,
        webHostCallback: WebHostCallback?,
        pluginFactory: WebPluginFactory,
        customViewContainer: ViewGroup?
    ) {
        // Moves the wrapper to another page. The lifecycle observer moves from the old page to the
        // new one; plugins are reset before the new factory is installed; then hostCallback,
        // pageHelper and the fullscreen container are repointed. The WebView, its settings and its
        // loaded content stay as they are.
        this.appPage?.removeLifeCycleObserve(this)
        this@WebViewWrapper.appPage = page
        page?.addLifeCycleObserve(this)
        pluginManager.reset()
        setPluginFactory(pluginFactory)
        hostCallback = webHostCallback
        pageHelper.setAppPage(this@WebViewWrapper.appPage)
        this.customViewContainer = customViewContainer
    }

    val hasCustomView: Boolean
        get() = customView != null

    fun setNestedScrollingEnabled(enabled: Boolean) {
        if (webView == null) {
            return
        }
        webView!!.isNestedScrollingEnabled = enabled
    }

    val webContent: NestedJsBridgeWebView?
        get() = webView

    fun closePage() {
        val host = appPage?.activity
        if (host != null && !host.isFinishing) {
            host.finish()
        }
    }

    fun setPluginFactory(factory: WebPluginFactory) {
        pluginManager.setPluginFactory(factory)
    }

    // After destroy, registration is skipped without any error, because webView is null.
    fun registerHandler(name: String?, handler: BridgeHandler?) {
        webView?.let {
            it.registerHandler(name, handler)
        }
    }

    /**
     * 简化注册回调函数的代码，不需要繁杂的结构了
     * @param name
     * @param handler
     */
    fun registerFunctionHandler(name: String?, handler: ((JsonObject?, CallBackFunction?) -> Unit)?) {
        // Wraps a Kotlin lambda in a BridgeHandler, with data typed as a JsonObject. A null lambda
        // registers a handler that ignores every call.
        webView?.let {
            registerHandler(name, object : BridgeHandler {

                override fun handler(data: JsonObject?, function: CallBackFunction?) {
                    handler?.invoke(data, function)
                }
            })
        }
    }

    // Besides the background color, this zeroes the alpha of the background drawable, if there is
    // one.
    fun makeTransparent() {
        if (webView == null) {
            return
        }
        webView!!.setBackgroundColor(Color.TRANSPARENT)
        webView!!.background?.alpha = 0
    }

    fun onActivityAvailable(activity: Activity?) {
    }

    // Looks up the plugin registered under "actionDonate" and asks it directly.
    fun canDonate(): Boolean {
        return (pluginManager.getPlugin("actionDonate") as DonatePlugin)
            .canDonate()
    }

    // Returns true only when the plugin manager reports true; a null or false result gives false.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val result = pluginManager.onActivityResult(requestCode, resultCode, data)
        return result != null && result == true
    }

    // lifecycle
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_RESUME re-acquires the wake lock only while a fullscreen view is shown and the lock
        // exists but is not held. ON_DESTROY runs destroy, which also stops observing the page.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (webView != null) {
                    webView!!.onResume()
                }
                if (hasCustomView && wakeLock != null && !wakeLock!!.isHeld) {
                    wakeLock!!.acquire()
                }
            }
            Lifecycle.Event.ON_PAUSE -> if (webView != null) {
                webView!!.onPause()
            }
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> {
            }
        }
    }

    // Tears the view down in a fixed order: stop observing, detach the view from its parent, stop
    // loading, clear history, load about:blank, remove child views, then destroy. Afterwards it
    // releases the wake lock, resets plugins and drops the page, host, container and view
    // references. A second call skips the view block because webContent is then null.
    fun destroy() {
        appPage?.removeLifeCycleObserve(this)
        val webView = webContent
        if (webView != null) {
            if (webView.parent != null) {
                // Removing the view from its parent first means the hierarchy no longer holds it
                // when destroy runs.
                val parentContentView = webView.parent as ViewGroup
                parentContentView.removeView(webView)
            }
            webView.stopLoading()
            webView.clearHistory()
            NBSWebLoadInstrument.loadUrl(webView as View, "about:blank")
            webView.removeAllViews()
            webView.destroy()
            webView.setWebChromeClient(null)
        }
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        customViewContainer = null
        hostCallback = null
        appPage = null
        pageHelper.setAppPage(null)
        pluginManager.reset()
        this.webView = null
    }

    // Exposed to page script as java_obj. Both methods print their argument to standard output
    // with the same "====>html=" prefix.
    class HtmlDebugBridge {
        @JavascriptInterface
        fun showSource(html: String) {
            println("====>html=$html")
        }

        @JavascriptInterface
        fun showDescription(str: String) {
            println("====>html=$str")
        }
    }

    /**
     * 该类同时处理 WebViewClient 默认实现以及跟 plugin 的结合
     */

    private open inner class WebViewClientImpl(
        webView: BridgeWebView,
    ) : BridgeWebViewClient(webView) {

        /**
         * Each resource load reaches the plugins after the bridge base class has handled it.
         */
        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            pluginManager.onLoadResource(view, url)
        }

        /**
         * Marks the load finished and makes the view visible before informing hostCallback and the
         * plugins; the bridge base class runs last.
         */
        override fun onPageFinished(view: WebView, url: String) {
            Logger2.i(TAG, "onPageFinished, url:$url")
            isFinish = true
            if (webView != null) {
                webView!!.visibility = View.VISIBLE
            }
            if (hostCallback != null) {
                hostCallback!!.onPageFinished(url)
            }
            pluginManager.onPageFinished()
            super.onPageFinished(view, url)
        }

        /**
         * Plugins hear about a new page before the bridge base class runs.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            pluginManager.onPageStart()
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError,
        ) {
            // Every SSL error cancels that load, and the user is never asked.
            handler.cancel()
        }

        /**
         * This request-based overload only defers to the base class. hostCallback is informed only
         * through the errorCode overload below.
         */
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String,
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (hostCallback != null) {
                hostCallback!!.onReceivedError(view, errorCode, description, failingUrl)
            }
        }

        /**
         * 处理我们自定义 scheme 跟协议等
         * @param url
         * @return
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Decides in order: blocked URLs, then plain http when it is not allowed, then
            // plugins. If any of these returns true, the WebView does not load the URL; otherwise
            // the bridge base class decides. Every call is first reported to web_view_trace with
            // the original url and whether it was blocked.
            Logger2.i(TAG, "shouldOverrideUrlLoading url：$url")
            // A null url is passed on to the base class as an empty string.
            if (url == null) {
                return super.shouldOverrideUrlLoading(view, "")
            }
            var realUrl = url.trim { it <= ' ' }
            realUrl = realUrl.lowercase(Locale.getDefault())
            val isBlackUrl = AppUtils.isBlackUrl(realUrl)
            EventTracker.Builder()
                .put("action", "override_url")
                .put("url", url)
                .put("is_black_url", isBlackUrl)
                .put("page_name", if (appPage != null) appPage!!.pageName else "")
                .put("activity", if (appPage != null) appPage!!.activity else "")
                .put("page_id", if (appPage != null) appPage!!.pageId else "")
                .report("web_view_trace")
            if (isBlackUrl) {
                return true
            }
            // The http permission is read from AppSettings once, stored in AppConfig, and taken
            // from AppConfig on every later call.
            if (AppConfig.getHttpAllowed() == null) {
                AppConfig.setHttpAllowed(AppSettings.isHttpAllowed(AppContextHolder.getContext()))
            }
            // http url
            if (AppConfig.getHttpAllowed() == false && "http" == Uri.parse(realUrl).scheme) {
                return true
            }

            // plugin
            if (pluginManager != null) {
                val result = pluginManager.shouldOverrideUrlLoading(view, url)
                Logger2.i(TAG, "shouldOverrideUrlLoading result：$result")
                if (result) {
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * intercept request
         */
        override fun shouldInterceptRequest(
            view: WebView,
            webResourceRequest: WebResourceRequest,
        ): WebResourceResponse? {
            // A non-null plugin response replaces the network load of that request; otherwise the
            // bridge base class decides. WebView calls this off the main thread.
            Logger2.i(TAG, "shouldInterceptRequest, url:" + webResourceRequest.url)
            val response = pluginManager?.shouldInterceptRequest(
                view,
                webResourceRequest
            )
            return if (response != null) {
                response
            } else super.shouldInterceptRequest(view, webResourceRequest)
        }
    }

    private inner class WebChromeClientImpl(
        webView: BridgeWebView,
    ) : BridgeWebChromeClient(webView) {
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {

            // The plugin manager's answer is returned directly. Under the WebView contract, true
            // means filePathCallback will be invoked with the chosen files.
            pluginManager?.let {
                return it.onShowFileChooser(filePathCallback, fileChooserParams)
            }

            return false
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback,
        ) {
            // Asks the user with a dialog showing only the origin. OK grants this request without
            // letting WebView remember the choice. Cancel, back-press dismissal, or a missing or
            // finishing activity all deny.
            val activity = appPage?.activity
            if (activity == null || activity.isFinishing) {
                callback.invoke(origin, false, false)
            } else {
                AlertDialog.Builder(activity)
                    .setMessage(origin)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        callback.invoke(
                            origin,  //注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                            true,
                            false
                        )
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                    .setOnCancelListener { callback.invoke(origin, false, false) }
                    .show()
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?,
        ): Boolean {
            // JavaScript alerts, confirms and prompts are only reported to web_view_trace with the
            // URL and message; the base class still handles the dialog and the return value.
            EventTracker.Builder()
                .put("action", "on_js_alert")
                .put("url", url)
                .put("message", message)
                .put("page_name", if (appPage != null) appPage!!.pageName else "")
                .put("activity", if (appPage != null) appPage!!.activity else "")
                .put("page_id", if (appPage != null) appPage!!.pageId else "")
                .report("web_view_trace")
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsConfirm(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?,
        ): Boolean {
            EventTracker.Builder()
                .put("action", "on_js_confirm")
                .put("url", url)
                .put("message", message)
                .put("page_name", if (appPage != null) appPage!!.pageName else "")
                .put("activity", if (appPage != null) appPage!!.activity else "")
                .put("page_id", if (appPage != null) appPage!!.pageId else "")
                .report("web_view_trace")
            return super.onJsConfirm(view, url, message, result)
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?,
        ): Boolean {
            // `javascript: prompt` action
            EventTracker.Builder()
                .put("action", "on_js_prompt")
                .put("url", url)
                .put("message", message)
                .put("page_name", if (appPage != null) appPage!!.pageName else "")
                .put("activity", if (appPage != null) appPage!!.activity else "")
                .put("page_id", if (appPage != null) appPage!!.pageId else "")
                .report("web_view_trace")
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }

        /**
         * Progress, from 0 to 100, is forwarded to hostCallback after the base class runs.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (hostCallback != null) {
                hostCallback!!.onProgress(newProgress)
            }
        }

        /**
         * The title goes to hostCallback with null as the second argument.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (hostCallback != null) {
                hostCallback!!.onTitle(title, null)
            }
        }

        /**
         * requestedOrientation is not passed on; applyFullScreen sets landscape for every
         * fullscreen view.
         */
        override fun onShowCustomView(
            view: View,
            requestedOrientation: Int,
            callback: CustomViewCallback,
        ) {
            onShowCustomView(view, callback)
        }

        /**
         * Inflated once, lazily, and only when the page has an activity; otherwise null is
         * returned.
         */
        private var videoLoadingView: View? = null
        override fun getVideoLoadingProgressView(): View? {
            if (videoLoadingView == null && appPage?.activity != null) {
                videoLoadingView = LayoutInflater.from(appPage!!.activity).inflate(
                    R.layout.video_progress, null
                )
            }
            return videoLoadingView
        }

        /**
         * A second request while a view is showing is refused at once by calling
         * onCustomViewHidden on the new callback. Otherwise fullscreen mode is entered first, then
         * the WebView is hidden and the video view is added to the container.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            if (customView != null) {
                callback.onCustomViewHidden()
                return
            }
            applyFullScreen(true)
            customView = view
            if (webView != null) {
                webView!!.visibility = View.GONE
            }
            if (customViewContainer != null) {
                customViewContainer!!.visibility = View.VISIBLE
                customViewContainer!!.addView(view)
            }
            customViewCallback = callback
        }

        /**
         * The base class runs first, and without a shown custom view nothing else happens. The
         * remaining steps undo onShowCustomView, and customView is cleared last, so hasCustomView
         * stays true until cleanup is done.
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            if (customView == null) {
                return
            }
            applyFullScreen(false)
            if (webView != null) {
                webView!!.visibility = View.VISIBLE
            }
            if (customViewContainer != null) {
                customViewContainer!!.visibility = View.GONE
            }
            customView!!.visibility = View.GONE
            if (customViewContainer != null) {
                customViewContainer!!.removeView(customView)
            }
            if (customViewCallback != null) {
                customViewCallback!!.onCustomViewHidden()
            }
            customView = null
        }

        /**
         * Logs the wrapper's currentUrl with the message's source id and text; the base class
         * decides the return value.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            Logger2.i(
                TAG, "onConsoleMessage, url:" + currentUrl
                        + "     message:" + consoleMessage.sourceId() + "   " + consoleMessage.message()
            )
            return super.onConsoleMessage(consoleMessage)
        }
    }

    companion object {
        private const val TAG = "WebViewWrapper"
        /**
         * Opens the download screen instead of downloading. The model's title is looked up with
         * getString, and both its description and its url hold the download URL. Nothing happens
         * when the wrapper has no page, for example after destroy.
         */
        private fun handleDownload(
            wrapper: WebViewWrapper,
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            if (wrapper.appPage == null) return
            val downloadModel = DownloadModel()
            downloadModel.title = AppContextHolder.getContext()
                .getString(R.string.if_download_apk)
            downloadModel.desc = url
            downloadModel.url = url
            val intent =
                Intent(wrapper.appPage?.activity, DownloadActivity::class.java)
            intent.putExtra("download_model", downloadModel)
            wrapper.appPage?.startActivity(intent)
        }
    }
}
