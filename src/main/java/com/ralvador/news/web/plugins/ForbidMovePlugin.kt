/*
 * Forwards a page's "forbidMove" flag to a ForbidMoveListener, but only while the hosting activity
 * is running.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

class ForbidMovePlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?, private val forbidCallback: ForbidMoveListener?) : IWebviewPlugin(webviewWrapper, iPageInterface) {
    override fun getName(): Array<String> {
        return arrayOf("forbidMove")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        if (!isActivityRunning()) return
        // A payload without "is_forbid" leaves the listener uncalled, so the current state stays
        // as it is.
        if (jsonObject == null || !jsonObject.has("is_forbid")) {
            return
        }
        val isForbid = JsonUtils.getBoolean(jsonObject, "is_forbid")
        // A value that JsonUtils cannot read as Boolean is passed on as false.
        forbidCallback?.onForbidChanged(isForbid ?: false)
    }

    interface ForbidMoveListener {
        fun onForbidChanged(isForbid: Boolean)
    }
}
