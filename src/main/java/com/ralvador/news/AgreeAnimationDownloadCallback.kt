/*
 * Handles the end of an agree-animation download. On a response it unzips the file named name plus
 * suffix under path, and stores the resulting folder as the agree animation directory only when
 * flag is set. Failures are only logged.
 */
package com.ralvador.news

import com.alibaba.fastjson.JSONException
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.FileUtils
import com.ralvador.news.util.AppSettings
import com.alvoro.core.Logger2
import okhttp3.Call
import okhttp3.Response

class AgreeAnimationDownloadCallback(
    private val path: String,
    private val name: String,
    private val suffix: String,
    private val flag: Boolean
) : DownloadManager2.ResponseCallback() {

    override fun onFailure(call: Call?, exception: Exception?) {
        Logger2.debug("downAgreeAnimation", exception.toString())
    }

    override fun onResponse(call: Call?, response: Response?) {
        try {
            // The response object is never read; unzipping works only from the constructor's path,
            // name and suffix.
            val destFolder = FileUtils.unzipFile(path, name + suffix)
            if (flag) {
                AppSettings.setAgreeAnimationDir(destFolder)
            }
        } catch (jSONException: JSONException) {
            jSONException.printStackTrace()
        }
    }
}
