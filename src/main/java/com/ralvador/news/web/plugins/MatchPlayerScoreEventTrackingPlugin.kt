/*
 * Reports a page's match-score tracking event through EventTracker. The path is built from the
 * app's sport and language settings plus the page's segment.
 */
package com.ralvador.news.web.plugins

import android.text.TextUtils

import com.ralvador.news.util.stats.EventTracker

import com.ralvador.news.util.AppConfig
import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

class MatchPlayerScoreEventTrackingPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : IWebviewPlugin(webviewWrapper, iPageInterface) {

    override fun getName(): Array<String> {
        return arrayOf("matchPlayerScoreEventTracking")
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        super.onHandle(functionName, jsonObject, callBackFunction)
        // The payload is logged before it is checked for null.
        Logger2.instance.log("MatchPlayerScoreEventTrackingPlugin", "[onHandle]:$jsonObject")

        jsonObject?.let {
            // segment and itemId may be null. A null segment appears in the path as the text
            // "null".
            val segment = JsonUtils.getString(jsonObject, "segment")
            val itemId = JsonUtils.getString(jsonObject, "itemId")
            val event = JsonUtils.getString(jsonObject, "event")
            // Only "event" is required. Without it, nothing is reported.
            if(!TextUtils.isEmpty(event)) {
                EventTracker.TrackBuilder().begin()
                    .path("/${AppConfig.getInstance().sport}/score/$segment/${AppConfig.getInstance().language}")
                    .itemId(itemId)
                    .event(event)
                    .page("detail")
                    .report()
            }
        }
    }
}
