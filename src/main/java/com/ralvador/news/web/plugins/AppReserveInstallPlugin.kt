/*
 * Handles the "app_reserve_install" bridge call from a web page. The JSON payload becomes a
 * ReserveModel. If the package is already installed, or already in the stored reserve list, the
 * handler shows a toast, sends a tracking event with that status and stops. Otherwise it opens
 * ReserveDownloadDialog for the model.
 */
package com.ralvador.news.web.plugins

import com.ralvador.news.util.stats.EventTracker

import com.ralvador.news.dialog.ReserveDownloadDialog
import com.ralvador.news.model.ReserveModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.alvoro.core.Logger2
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.JsonObject

class AppReserveInstallPlugin(webviewWrapper: WebViewWrapper, pluginInterface: IPageInterface) :
    IWebviewPlugin(webviewWrapper, pluginInterface) {
    override fun getName(): Array<String> {
        return arrayOf("app_reserve_install")
    }

    /**
     * A null payload or a missing page context makes the handler do nothing after the base call.
     */
    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        super.onHandle(functionName, jsonObject, callBackFunction)
        jsonObject?.let {
            iPageInterface?.context?.let {
                Logger2.instance.log("AppReserveInstallPlugin", "onHandle:$jsonObject")
                // Sent on every click that gets this far, before any check, so a finished click
                // also yields a second event that carries a status.
                EventTracker.ParamBuilder().param("step", "click").send("app_reserve_install")
                val context = iPageInterface?.context
                if (context != null) {
                    // The model is built from the payload's whole JSON text, so the package name
                    // must be inside the payload.
                    val model = ReserveModel(jsonObject.toString())
                    if (AppUtils.isAppInstalled(context, model.packageName)) {
                        ToastUtils.instance.showToast("已安装")
                        EventTracker.ParamBuilder().param("step", "click").param("status", "installed").param("package_name", model.packageName).send("app_reserve_install")
                        return
                    }

                    // A null or empty stored list skips the duplicate check and goes straight to
                    // the dialog.
                    val dataList = AppSettings.getReserveList(context)
                    if (dataList != null && !dataList.isEmpty()) {
                        val data = dataList.getModelByPackageName(model.packageName)
                        if (data != null) {
                            ToastUtils.instance.showToast("已成功预约")
                            // The stored entry is serialised with a fresh Gson and logged in the
                            // event next to the package name.
                            EventTracker.ParamBuilder().param("step", "click").param("status", "has_reserved").param("json", Gson().toJson(data)).param("package_name", model.packageName).send("app_reserve_install")
                            return
                        }
                    }

                    // Reached only when the app is not installed and has no stored reservation.
                    ReserveDownloadDialog(context, model).show()
                }
            }
        }
    }
}
