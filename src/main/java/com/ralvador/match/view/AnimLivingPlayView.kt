/*
 * Hosts a WebView that shows the page at a given URL and reports how long it was watched, tagged
 * with a match id. onFinishInflate builds and configures the WebView and wires a touch listener.
 * play loads a URL and starts timing, and release blanks the page and sends a watch_living event
 * with the elapsed time. Each touch release calls onShow(true) on the listener and restarts a
 * 5-second timer whose Runnable calls onDelayTimeout. PageWebViewClient shows the process_layout
 * overlay while a page loads, and destroy tears the WebView down.
 */
package com.ralvador.match.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.ralvador.news.util.stats.EventTracker
import com.ralvador.weview.WebViewSettings
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient

import org.json.JSONException
import org.json.JSONObject

@NBSInstrumented
class AnimLivingPlayView : FrameLayout {
    private var mProcess_layout: FrameLayout? = null
    private var mWebView: WebView? = null
    private val mHandler: Handler = Handler()
    private var listener: LiveAnimListener? = null
    /**
     * Wall-clock time recorded at play(); 0 means no viewing is being timed, which release checks
     * before reporting.
     */
    private var mStartTime: Long = 0
    private var mMatchId: String? = null

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * The pending timeout is cancelled so it cannot fire after teardown, and all children,
     * including the WebView, are removed from this layout before the WebView is destroyed.
     */
    fun destroy() {
        loadEmpty()
        mHandler.removeCallbacks(mUpdateRunnable)
        mWebView?.let {
            removeAllViews()
            NBSWebLoadInstrument.loadUrl(it, "about:blank")
            val webView = it
            webView.removeAllViews()
            webView.destroy()
        }
    }

    fun loadEmpty() {
        NBSWebLoadInstrument.loadUrl(mWebView!!, "about:blank")
    }

    /**
     * onResume after the load undoes an earlier onPause, so a paused view runs again when a new
     * URL is played.
     */
    fun loadUrl(url: String?) {
        mWebView!!.let {
            NBSWebLoadInstrument.loadUrl(it, url!!)
            it.onResume()
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The WebView is inflated from the application context with no parent and then added here.
        // process_layout must already be one of this view's inflated children for findViewById to
        // find it.
        mWebView = LayoutInflater.from(context.applicationContext).inflate(R.layout.view_webview, null) as WebView
        mProcess_layout = findViewById(R.id.process_layout)
        addView(mWebView)
        mWebView?.let {
            // Shared defaults are applied first; the settings below run after them, so they win
            // wherever both set the same option.
            WebViewSettings.initSettings(it.settings)
            it.settings.javaScriptEnabled = true
            it.settings.javaScriptCanOpenWindowsAutomatically = true
            it.webChromeClient = VideoChromeClient()
            NBSWebLoadInstrument.setWebViewClient(it, PageWebViewClient())
            it.settings.cacheMode = WebSettings.LOAD_DEFAULT
            it.settings.databaseEnabled = true
            it.settings.domStorageEnabled = true
            it.settings.useWideViewPort = true
            it.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 适应内容大小
            it.isHorizontalScrollBarEnabled = true
            it.isVerticalScrollBarEnabled = true
            it.settings.userAgentString = it.settings.userAgentString + " Rong/2.0 ralvadorClientApp"
            it.settings.setSupportZoom(true)
            it.settings.pluginState = WebSettings.PluginState.ON
            it.settings.loadWithOverviewMode = true
            it.settings.textZoom = 100
            it.settings.mediaPlaybackRequiresUserGesture = false
            it.settings.mixedContentMode = 0
        }

        // On each finger release the listener is told to show and the timeout restarts: taps at 0
        // ms and 3000 ms make onDelayTimeout fire at 8000 ms, not 5000. Returning false lets the
        // WebView still handle the touch.
        mWebView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                listener?.onShow(true)
                mHandler?.removeCallbacks(mUpdateRunnable)
                mHandler?.postDelayed(mUpdateRunnable, UI_SHOW_DELAY.toLong())
            }

            false
        }

    }


    fun onPause() {
        if (mWebView != null) {
            mWebView?.stopLoading()
            mWebView?.onPause()
        }
    }

    fun onResume() {
        if (mWebView != null) {
            mWebView?.onResume()
        }
    }

    /**
     * The URL is loaded before the id and start time are stored, so a null url throws out of
     * loadUrl and leaves the previous state unchanged.
     */
    fun play(url: String?, matchId: String?) {
        loadUrl(url)
        mMatchId = matchId
        mStartTime = System.currentTimeMillis()

    }

    /**
     * Example: play at 10000 ms and release at 70000 ms reports an event_duration of 60000.
     * Resetting mStartTime to 0 keeps a second release with no play in between from reporting
     * again.
     */
    fun release() {
        loadEmpty()
        if (mStartTime != 0L) {
            val json = JSONObject()
            try {
                json.put("match_id", mMatchId)
                json.put("event_duration", System.currentTimeMillis() - mStartTime)
                EventTracker.trackEvent("watch_living", json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        mStartTime = 0
    }

    inner class VideoChromeClient : WebChromeClient() {

        private var videoProgressView: View? = null

        /**
         * Inflated once, on the first request, and reused for later videos.
         */
        override fun getVideoLoadingProgressView(): View? {
            if (videoProgressView == null) {
                val inflater = LayoutInflater.from(context)
                videoProgressView = inflater.inflate(R.layout.video_progress, null)
            }
            return videoProgressView
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Forwards to the two-argument variant, dropping requestedOrientation.
         */
        override fun onShowCustomView(view: View, requestedOrientation: Int, callback: WebChromeClient.CustomViewCallback) {
            onShowCustomView(view, callback)
        }

        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
        }
    }

    @NBSInstrumented
    inner class PageWebViewClient : NBSWebViewClient() {

        private var lastUrl: String? = null
        private var lastError: String? = null
        private val resourceInterceptor: ResourceInterceptor = ResourceInterceptor.Companion.let { ResourceInterceptor(context) }

        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }


        override fun onPageFinished(view: WebView, url: String) {
            // currentThreadTimeMillis counts this thread's CPU time, so the logged figure covers
            // work done in the super call, not wall time spent waiting.
            val start = SystemClock.currentThreadTimeMillis()
            super.onPageFinished(view, url)
            mProcess_layout?.visibility = View.GONE
            Logger2.debug(TAG, "onPageFinished:${url} time = ${SystemClock.currentThreadTimeMillis() - start}")
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            val start = SystemClock.currentThreadTimeMillis()
            // The overlay is shown and raised above the WebView when a load starts, and
            // onPageFinished hides it again.
            mProcess_layout?.visibility = View.VISIBLE
            mProcess_layout?.bringToFront()
            super.onPageStarted(view, url, favicon)
            Logger2.debug(TAG, "onPageStarted:${url} time = ${SystemClock.currentThreadTimeMillis() - start}")
        }

        override fun onLoadResource(view: WebView, url: String) {
            val start = SystemClock.currentThreadTimeMillis()
            super.onLoadResource(view, url)
            Logger2.debug(TAG, "onLoadResource:${url} time = ${SystemClock.currentThreadTimeMillis() - start}")
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val start = SystemClock.currentThreadTimeMillis()
            val superVal = super.shouldOverrideUrlLoading(view, url)
            Logger2.debug(TAG, "shouldOverrideUrlLoading:${url} time = ${SystemClock.currentThreadTimeMillis() - start}")
            return superVal
        }

        /**
         * ResourceInterceptor gets the first chance; only when it returns null does the request go
         * to the default handling.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return resourceInterceptor.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)
        }

    }


    /**
     * Posted 5000 ms after each touch release and cancelled by the next release or by destroy.
     */
    private val mUpdateRunnable = Runnable {
        if (mHandler == null) return@Runnable
        if (listener != null && listener != null) {
            listener!!.onDelayTimeout()
        }
    }

    /**
     * Of these callbacks, this view itself invokes only onShow, with true, and onDelayTimeout.
     */
    interface LiveAnimListener {
        fun onError(what: Int)

        fun onCompletion()

        fun onShow(show: Boolean)

        fun onDelayTimeout()

        fun onRequestedOrientation(orientation: Int)
    }

    fun setLiveAnimViewListener(listener: LiveAnimListener?) {
        this.listener = listener
    }

    companion object {
        val TAG: String = "AnimLivingPlayView"
        private val UI_SHOW_DELAY = 5000
    }
}
