/*
 * Relays a page's bet-on-question request as a BetOnQuestionEvent posted on the default EventBus,
 * so subscribers elsewhere in the app can act on it.
 */
package com.ralvador.news.web.plugins

import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

import de.greenrobot.event.EventBus

import com.ralvador.event.BetOnQuestionEvent

class MatchQuestionPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) :
    IWebviewPlugin(webviewWrapper, iPageInterface) {
    /**
     * The bridge name comes from the companion constant.
     */
    override fun getName(): Array<String> = arrayOf(betOnQuestionName)

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        val context = iPageInterface?.activity
        // Nothing is posted unless the activity exists and is running.
        if (!isActivityRunning() || context == null) {
            return
        }
        if (jsonObject == null) {
            return
        }
        val questionId = JsonUtils.getString(jsonObject, "questionId")
        // questionId may be null if the key is missing. The event is still posted with it.
        EventBus.getDefault().post(BetOnQuestionEvent(questionId))
    }

    companion object {
        const val betOnQuestionName = "betOnQuestion"
        const val logTag = "MatchQuestionPlugin"
    }
}
