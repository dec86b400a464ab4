/*
 * Saves the red or goals icon path once a download ends. On success value is stored for the
 * setting chosen by type, and on failure an empty path is stored. Any other type does nothing.
 */
package com.ralvador.news

import com.ralvador.core.CoreApp
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.DownloadManager2
import okhttp3.Call
import okhttp3.Response

class RedGoalsDownloadCallback(
    private val type: String,
    private val value: String
) : DownloadManager2.ResponseCallback() {

    override fun onFailure(call: Call?, exception: Exception?) {
        if (type == "red") {
            AppSettings.setRedIconPath(CoreApp.getAppContext(), "")
        } else if (type == "goals") {
            AppSettings.setGoalsIconPath(CoreApp.getAppContext(), "")
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (type == "red") {
            // The stored path is value as given; the response itself is never read.
            AppSettings.setRedIconPath(CoreApp.getAppContext(), value)
        } else if (type == "goals") {
            AppSettings.setGoalsIconPath(CoreApp.getAppContext(), value)
        }
    }
}
