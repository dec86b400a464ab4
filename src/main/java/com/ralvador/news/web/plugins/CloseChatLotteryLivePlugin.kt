/*
 * Answers the page's "close_chat_lottery_live" bridge call by calling the listener's close;
 * WebPluginFactory.addClosePlugin is where it gets built.
 */
package com.ralvador.news.web.plugins

import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

/**
 * 关闭聊天室彩票直播弹窗: the page asks the dialog that shows it to close.
 */
class CloseChatLotteryLivePlugin(
    webviewWrapper: WebViewWrapper?,
    iPageInterface: IPageInterface?,
    private val listener: CloseListener?
) : IWebviewPlugin(webviewWrapper, iPageInterface) {

    /**
     * Implemented by the screen's owner; with a null listener the call does nothing.
     */
    interface CloseListener {
        fun close()
    }

    override fun getName(): Array<String> = arrayOf("close_chat_lottery_live")

    /**
     * The JSON argument and the callback are ignored, so the page receives no answer.
     */
    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        listener?.close()
    }
}
