/*
 * Opens ScoreCreateCommentActivity when JavaScript calls "showPlayerScoreCommentView", forwarding
 * the whole message as a JSON string. The base handler runs first. The screen opens only when the
 * activity is running and not finishing, and a null message opens nothing.
 */
package com.ralvador.news.web.plugins

import com.ralvador.news.ui.base.create.article.ScoreCreateCommentActivity
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.google.gson.JsonObject
import com.github.lzyzsd.jsbridge.CallBackFunction

class ShowPlayerScoreCommentPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : IWebviewPlugin(webviewWrapper, iPageInterface) {
    override fun getName(): Array<String> {
        return arrayOf("showPlayerScoreCommentView")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        super.onHandle(functionName, jsonObject, callBackFunction)
        Logger2.instance.log("ShowPlayerScoreCommentPlugin", "[onHandle]:$jsonObject")
        val pageInterface = getIPageInterface()
        // The !! throws when no page interface is attached, before any running check is made.
        val activity = pageInterface!!.activity
        if (isActivityRunning() && activity != null && !activity.isFinishing) {
            if (jsonObject == null) {
                return
            }
            // The entire payload is passed as a string, so createIntent and the opened screen must
            // parse its fields.
            activity.startActivity(ScoreCreateCommentActivity.createIntent(activity, jsonObject.toString()))
        }
    }
}
