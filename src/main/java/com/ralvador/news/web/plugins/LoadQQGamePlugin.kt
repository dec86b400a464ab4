/*
 * Serves a set of "wanba_" bridge calls from a game page. Each name is matched in a when block.
 * Some calls close the activity, show a tip, open a URL in a new page or start the Tencent login
 * route. Shortcuts, rotation and sharing are answered only with a toast, since they are not
 * supported.
 */
package com.ralvador.news.web.plugins

import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.ext.JsonUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject
import router.SchemeRouter

/**
 * QQ游戏
 */
class LoadQQGamePlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) :
    IWebviewPlugin(webviewWrapper, iPageInterface) {
    override fun getName(): Array<String> = arrayOf<String>(
        "wanba_openView",
        "wanba_loginByQQorWeixin",
        "wanba_closeView",
        "wanba_showTextTips",
        "wanba_showShareMenu",
        "wanba_changeRotate",
        "wanba_addShortcut",
    )

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        Logger2.instance.log("LoadQQGamePlugin functionName: ", "$functionName jsonObject: " + jsonObject.toString())
        // A name outside the branches below does nothing.
        when (functionName) {
            "wanba_closeView" -> {
                // Closes the hosting activity, if there is one.
                iPageInterface?.activity?.finish()
            }

            "wanba_showTextTips" -> {
                val tip = if (jsonObject != null) JsonUtils.getString(jsonObject, "tips") else null
                // An empty or missing "tips" shows nothing.
                if (TextUtils.isEmpty(tip)) {
                    return
                }
                ToastUtils.instance.showToast(tip)
            }

            "wanba_addShortcut" -> {
                ToastUtils.instance.showToast("暂不支持快捷图标")
            }

            "wanba_openView" -> {
                val url = if (jsonObject != null) JsonUtils.getString(jsonObject, "url") else null
                if (TextUtils.isEmpty(url)) {
                    return
                }
                val schemeUrl = "ralvador:///url/$url"
                // If the router cannot build an intent, nothing is opened.
                val intent = SchemeRouter.instance.toIntent(iPageInterface?.activity, schemeUrl) ?: return
                // These extras set the title mode and hide the title bar of the opened page.
                intent.putExtra("title_mode", 1)
                intent.putExtra("title_show", false)
                iPageInterface?.startActivity(intent)
            }

            "wanba_loginByQQorWeixin" -> {
                ARouter.getInstance().build("/login/tencent").navigation()
            }

           "wanba_changeRotate" -> {
                ToastUtils.instance.showToast("暂不支持屏幕旋转")
            }

            "wanba_showShareMenu" -> {
                ToastUtils.instance.showToast("暂不支持分享")
            }
        }
    }
}
