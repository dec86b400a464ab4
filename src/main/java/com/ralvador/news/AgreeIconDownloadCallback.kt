/*
 * Records where an agree icon ends up after a download. On success the file's absolute path is
 * saved to the high or normal agree-icon setting, chosen by type. On failure that same setting is
 * set to an empty path. Any type other than "agreeHigh" or "agree" changes no setting and only
 * logs.
 */
package com.ralvador.news

import com.ralvador.core.CoreApp
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.DownloadManager2
import com.alvoro.core.Logger2
import java.io.File
import okhttp3.Call
import okhttp3.Response

class AgreeIconDownloadCallback(
    private val type: String,
    private val file: File
) : DownloadManager2.ResponseCallback() {

    override fun onFailure(call: Call?, exception: Exception?) {
        if (type == "agreeHigh") {
            AppSettings.setAgreeHighIconPath(CoreApp.getAppContext(), "")
        } else if (type == "agree") {
            AppSettings.setAgreeIconPath(CoreApp.getAppContext(), "")
        }
        Logger2.debug("AppServiceManager", "downloadAgreeIcon onDownloadFailed")
    }

    override fun onResponse(call: Call?, response: Response?) {
        Logger2.debug("AppServiceManager", "downloadAgreeIcon onDownloadSuccess")
        if (type == "agreeHigh") {
            AppSettings.setAgreeHighIconPath(CoreApp.getAppContext(), file.absolutePath)
        } else if (type == "agree") {
            // The response is not inspected, so the path is saved whenever the call completes
            // without failure.
            AppSettings.setAgreeIconPath(CoreApp.getAppContext(), file.absolutePath)
        }
    }
}
