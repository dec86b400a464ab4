/*
 * Bridges the JavaScript "openScanner" call to a scan screen that is opened for a result, then
 * hands the scanned string back to the waiting JavaScript callback. onHandle opens the
 * "/other/scan" route with REQUEST_CODE_SCAN and then stores the callback. onActivityResult
 * accepts only that request code with RESULT_OK, reads EXTRA_SCAN_RESULT and passes it through
 * sendResult. The stored callback is the only state shared between these calls, and only onHandle
 * assigns it.
 */
package com.ralvador.news.web.plugins

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.news.web.base.IPageInterface
import com.ralvador.news.web.base.IWebviewPlugin
import com.ralvador.news.web.base.WebViewWrapper
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonObject

/**
 * 扫码的webview plugin
 */
class OpenScannerPlugin(webviewWrapper: WebViewWrapper?, iPageInterface: IPageInterface?) : IWebviewPlugin(webviewWrapper, iPageInterface) {
    /**
     * Stays null if onHandle found no running activity, so a later result is then dropped.
     */
    private var callBackFunction: CallBackFunction? = null
    override fun getName(): Array<String> {
        return arrayOf(FUNCTION_NAME)
    }

    /**
     * Returns true only when a callback is stored and the activity is still running; otherwise the
     * result is discarded and false is returned.
     */
    fun sendResult(result: String?) :Boolean{
        if (callBackFunction != null && isActivityRunning()) {
            callBackFunction?.onCallBack(result)
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Other request codes and cancelled scans skip this branch and go straight to the base
        // class.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            intent?.let {
                val result = it.getStringExtra(EXTRA_SCAN_RESULT)
                if(callBackFunction != null){ //如果回调存在则发送数据给JS
                    sendResult(result)
                }
            }
        }
        // The base class decides the return value even when this plugin consumed the scan result.
        return super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onHandle(functionName: String?, jsonObject: JsonObject?, callBackFunction: CallBackFunction?) {
        val activity = getIPageInterface()?.activity
        if (isActivityRunning() && activity != null) {
            ARouter.getInstance()
                    .build("/other/scan")
                    .withBoolean("web_scan",true)
                    .navigation(activity, REQUEST_CODE_SCAN)

            // Assigned only after navigation is requested, so the callback exists only for scans
            // that were actually started.
            this.callBackFunction = callBackFunction
        }
    }

    companion object {
        const val FUNCTION_NAME = "openScanner"
        /**
         * Must be the same value passed to navigation and checked in onActivityResult.
         */
        const val REQUEST_CODE_SCAN = 13001
        const val EXTRA_SCAN_RESULT = "scan_result"

    }


}
