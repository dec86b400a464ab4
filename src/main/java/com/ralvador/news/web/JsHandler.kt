package com.ralvador.news.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvador.news.web.base.PluginManager
import com.ralvador.news.web.base.WebViewWrapper

/**
 * The page's "Android" object: Android.callAction(name, json) runs the page's plugin of that name
 * on the main thread, for pages that call without the bridge.
 */
class JsHandler(private val wrapper: WebViewWrapper, private val pluginManager: PluginManager) {
    private val main = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun callAction(name: String?, json: String?) {
        val data: JsonObject? = try {
            if (json.isNullOrEmpty()) null else JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            null
        }
        main.post {
            if (wrapper.webView != null) {
                pluginManager.callAction(name, data, null)
            }
        }
    }
}
