/*
 * Configures a WebView subclass once, at construction: each constructor path runs init(). init()
 * turns on remote content debugging only for debuggable builds, installs a client that logs page
 * start, page finish, intercepted requests and URL overrides before deferring to the base
 * behaviour, and applies the JavaScript, storage, zoom, cache and layout settings. Both clear()
 * and destroy() navigate to about:blank; destroy() then drops child views before the platform
 * teardown, so it must be the last call on the instance.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import com.alvoro.core.Logger2
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient

@NBSInstrumented
class SampleWebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : WebView(context!!, attrs, defStyleAttr, defStyleRes) {
    private val tag = "SampleWebView"

    init {
        init()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init() {
        // The mask test is true only when the manifest marks the app debuggable; the call is
        // static, so it applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webViewClient = object : NBSWebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                Logger2.log(tag, "onPageStarted, url:$url")
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                Logger2.log(tag, "onPageFinished, url:$url")
                super.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(view: WebView, webResourceRequest: WebResourceRequest): WebResourceResponse? {
                Logger2.log(tag, "shouldInterceptRequest, url:" + webResourceRequest.url)
                return super.shouldInterceptRequest(view, webResourceRequest)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger2.log(tag, "shouldOverrideUrlLoading url：$url")
                return super.shouldOverrideUrlLoading(view, url) // 打开网页时不调用系统浏览器， 而是在本WebView中显示
            }
        }
        webChromeClient = object : WebChromeClient() {

        }
        isHorizontalScrollBarEnabled = true
        isVerticalScrollBarEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(true)
        settings.pluginState = WebSettings.PluginState.ON
        // A wide viewport together with overview mode makes a page with a wide layout fit the view
        // width when it first loads.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.databaseEnabled = true
        settings.allowFileAccess = true
        // File URLs can be loaded, but scripts running in them cannot read other file URLs or
        // content from any other origin.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        // A value of 100 draws page text at 100 percent of the size the page asks for.
        settings.textZoom = 100
        settings.mediaPlaybackRequiresUserGesture = false
        settings.defaultTextEncodingName = "UTF-8"
        settings.builtInZoomControls = false
        settings.setGeolocationEnabled(true)
    }

    fun clear() {
        loadUrl("about:blank")
    }

    override fun destroy() {
        // The page is swapped for about:blank before child views are removed and the native view
        // is released by super.destroy(), which has to run last.
        loadUrl("about:blank")
        removeAllViews()
        super.destroy()
    }
}
