package com.ralvador.news.web.base

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

/**
 * The plugins of one web page: each answers the bridge calls it names (registered as handlers of
 * the page's bridge web view) and hears of the page's loading and of activity results.
 */
class PluginManager(private val wrapper: WebViewWrapper) {
    private val plugins = LinkedHashMap<String, IWebviewPlugin>()

    fun addPlugin(plugin: IWebviewPlugin) {
        for (name in plugin.name) {
            plugins[name] = plugin
            wrapper.registerHandler(name, BridgeHandler { data, function -> plugin.onHandle(name, data, function) })
        }
    }

    fun setPluginFactory(factory: WebPluginFactory) {
        factory.plugins.forEach { addPlugin(it) }
    }

    fun getPlugin(name: String?): IWebviewPlugin? = plugins[name]

    /** Runs the plugin of that name as if the page had called it; false when none has the name. */
    fun callAction(name: String?, data: JsonObject?, callBackFunction: CallBackFunction?): Boolean {
        val plugin = plugins[name] ?: return false
        plugin.onHandle(name, data, callBackFunction)
        return true
    }

    fun reset() {
        for (name in plugins.keys) {
            wrapper.registerHandler(name, null)
        }
        plugins.clear()
    }

    private fun each(): Collection<IWebviewPlugin> = LinkedHashSet(plugins.values)

    fun onPageStart() = each().forEach { it.onPageStart() }

    fun onPageFinished() = each().forEach { it.onPageFinished() }

    fun onLoadResource(view: WebView, url: String) = each().forEach { it.onLoadResource(view, url) }

    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        each().any { it.shouldOverrideUrlLoading(view, url) }

    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        each().firstNotNullOfOrNull { it.shouldInterceptRequest(view, request) }

    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean = each().any { it.onShowFileChooser(filePathCallback, fileChooserParams) }

    /** True when a plugin took the result. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean? =
        each().any { it.onActivityResult(requestCode, resultCode, data) }
}
