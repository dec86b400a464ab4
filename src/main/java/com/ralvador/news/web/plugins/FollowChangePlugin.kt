/*
 * Passes a web page's follow-status change for an expert on to a FollowChangeListener. The status
 * and expert id are read from the payload, with missing values allowed.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

class FollowChangePlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?, private val followChangeCallback: FollowChangeListener?) : IWebviewPlugin(webviewWrapper, iPageInterface) {
    override fun getName(): Array<String> {
        return arrayOf("follow_change")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        // A null payload is logged as the text "null".
        Logger2.instance.log("follow_change: " , " jsonObject: " + jsonObject.toString())
        val followStatus = if (jsonObject != null) JsonUtils.getInt(jsonObject, "follow_status") else null
        val expertId = if (jsonObject != null) JsonUtils.getString(jsonObject, "expert_id") else null
        // A null payload or a missing "follow_status" becomes status 0. expertId may be null, and
        // nothing happens when no listener is set.
        followChangeCallback?.followChange(followStatus ?: 0, expertId)
    }

    interface FollowChangeListener {
        fun followChange(status: Int, expert_id: String?)
    }
}
