/*
 * Declares the base for bridge plugins that answer the page's "webCallback" call. onHandle drops
 * the call when no activity is attached, then logs the JSON payload and passes it to the
 * subclass's onCallbackData. The bridge's CallBackFunction is never invoked.
 */
package com.ralvador.news.web.plugins

import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

abstract class WebCallbackPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) :
    IWebviewPlugin(webviewWrapper, iPageInterface) {

    override fun getName(): Array<String> = arrayOf("webCallback")

    override fun onHandle(
        functionName: String?,
        jsonObject: JsonObject?,
        callBackFunction: CallBackFunction?
    ) {
        // A null iPageInterface also returns here, so onCallbackData only runs while an activity
        // is attached.
        if(iPageInterface?.activity==null){
            return
        }
        Logger2.log("WebCallbackPlugin", "callback:$jsonObject")
        onCallbackData(jsonObject)
    }

    // Receives the data passed by the page to the webCallback bridge call
    abstract fun onCallbackData(data:JsonObject?)


}
