/*
 * Opens the full-screen video route through ARouter with the video source and cover URL from the
 * page.
 */
package com.ralvador.news.web.plugins

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.ext.JsonUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

/**
 * 全屏播放视频
 */
class H5PlayVideoPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) :
    IWebviewPlugin(webviewWrapper, iPageInterface) {
    override fun getName(): Array<String> = arrayOf("h5_play_video")

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        Logger2.instance.log("h5_play_video", "jsonObject: " + jsonObject.toString())
        // Each field falls back to null when the payload or the key is missing.
        val videoSrc = if (jsonObject != null) JsonUtils.getString(jsonObject, "video_src") else null
        val coverUrl = if (jsonObject != null) JsonUtils.getString(jsonObject, "cover_url") else null
        // Navigation happens even when both values are null, so the target page receives null
        // extras.
        ARouter.getInstance().build("/h5/video/fullscreen")
            .withString("video_src", videoSrc)
            .withString("cover_url", coverUrl)
            .navigation()
    }
}
