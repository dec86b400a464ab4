/*
 * Keeps the last "actionDonate" value the page sent, so the screen can read it later through
 * canDonate.
 */
package com.ralvador.news.web.plugins

import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject
import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper

/** The page says whether its article takes donations ({"can_donate": true}). */
class DonatePlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) :
    IWebviewPlugin(webviewWrapper, iPageInterface) {
    /**
     * False until the page calls; each later call overwrites it rather than combining with it.
     */
    private var donate = false

    override fun getName(): Array<String> = arrayOf("actionDonate")

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        donate = JsonUtils.getBoolean(jsonObject, "can_donate")
    }

    /**
     * Reads the stored flag only and does not ask the page.
     */
    fun canDonate(): Boolean = donate
}
