package com.ralvador.match.view

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * Lets the live animation page answer its requests from local copies. No local copies are kept,
 * so every request goes on to the network (null answer).
 */
class ResourceInterceptor(private val context: Context) {

    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return null
    }

    companion object
}
