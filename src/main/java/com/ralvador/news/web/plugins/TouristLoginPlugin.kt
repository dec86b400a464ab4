/*
 * Shows a TouristLoginDialog when JavaScript calls "touristLogin". onHandle requires a running
 * activity and converts the message into a TouristModel with the shared Gson instance. The dialog
 * appears only when that yields a model, and the callback is never answered.
 */
package com.ralvador.news.web.plugins

import com.ralvador.news.dialog.TouristLoginDialog
import com.ralvador.news.model.TouristModel
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.github.lzyzsd.jsbridge.CallBackFunction
import json.GsonProvider

/**
 * 弹窗登录
 */

class TouristLoginPlugin : IWebviewPlugin {

    constructor(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : super(webviewWrapper, iPageInterface)

    override fun getName(): Array<String> {
        return arrayOf(TOURIST_LOGIN_NAME)
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        val activity = getIPageInterface()?.activity
        // Checked before parsing, so nothing is parsed for a page that is gone.
        if (!isActivityRunning() || activity == null) return
        try {
            val gson = GsonProvider.getSingletonGson()
            var model: TouristModel? = null
            try {
                // The anonymous TypeToken supplies the TouristModel type. A null jsonObject
                // becomes "null", which parses to a null model.
                model = gson.fromJson(jsonObject.toString(),
                        object : TypeToken<TouristModel>() {

                        }.type)
            } catch (e: Exception) {
                // unparsable input simply shows no dialog
            }
            // A null model, from null or unparsable input, means no dialog is shown.
            if (model != null) {
                TouristLoginDialog(activity, model).show()
            }
        } catch (e: Exception) {
            // The outer catch also covers failures while building or showing the dialog.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The bridge function name that getName registers for this plugin.
         */
        const val TOURIST_LOGIN_NAME = "touristLogin"
    }

}
