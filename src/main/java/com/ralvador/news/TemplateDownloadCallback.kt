/*
 * Finishes a news template download. On success the zip is checked against the model's MD5, then
 * unzipped into a folder named by a timestamp under unzipDir. Its file list is saved as JSON into
 * settings and ThemeConfig, together with the folder path. A failed step sends a dqd_template
 * analytics event and ends the chain. Both outcomes clear the manager's downloading template and
 * delete the zip.
 */
package com.ralvador.news

import android.text.TextUtils
import analytics.UmengAnalytics
import com.alibaba.fastjson.JSON
import com.ralvador.core.CoreApp
import com.ralvador.lib.ThemeConfig
import com.ralvador.news.model.NewsTemplateModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.DownloadManager2
import com.ralvador.news.util.FileUtils
import com.ralvador.news.util.Md5Utils
import java.io.File
import okhttp3.Call
import okhttp3.Response

class TemplateDownloadCallback(
    private val file: File,
    private val model: NewsTemplateModel?,
    private val unzipDir: String,
    private val manager: AppServiceManager
) : DownloadManager2.ResponseCallback() {

    override fun onFailure(call: Call?, exception: Exception?) {
        // Failure clears the downloading template first, matching the success path's finally
        // block.
        AppServiceManager.setDownloadingTemplate(manager, null)
        if (file.exists()) {
            file.delete()
        }
        UmengAnalytics.TrackEventBuilder().put("action", "download_failed").put("template_url", model?.getUrl()).put("exception", exception?.message).track("dqd_template")
    }

    override fun onResponse(call: Call?, response: Response?) {
        var absolutePath: String
        val format: String
        try {
            absolutePath = file.absolutePath
            // A mismatch returns early; finally still clears the downloading template and deletes
            // the zip.
            if (!Md5Utils.checkMd5(absolutePath, model?.getMd5())) {
                UmengAnalytics.TrackEventBuilder().put("action", "md5_check_failed").track("dqd_template")
                return
            }
            // The current time in milliseconds names the extracted folder, so each unzip gets a
            // new folder.
            val unzipAndRename = FileUtils.unzipAndRename(file.absolutePath, unzipDir, System.currentTimeMillis().toString())
            if (TextUtils.isEmpty(unzipAndRename)) {
                UmengAnalytics.TrackEventBuilder().put("action", "unzip_failed").track("dqd_template")
                return
            }
            // A trailing slash is appended; "/t/123" becomes "/t/123/", the form used both for
            // listing files and as the stored template dir.
            format = "$unzipAndRename/"
            val allFilePaths = FileUtils.getAllFilePaths(format)
            if (allFilePaths == null) {
                UmengAnalytics.TrackEventBuilder().put("action", "paths_is_null").track("dqd_template")
                return
            }
            // absolutePath is reused here to hold the JSON list of file paths, not the zip's path.
            absolutePath = JSON.toJSONString(allFilePaths)
            AppSettings.setTemplatePaths(CoreApp.getAppContext(), absolutePath)
            AppSettings.setTemplateDir(CoreApp.getAppContext(), format)
            // file.length() is read before finally deletes the zip.
            UmengAnalytics.TrackEventBuilder().put("action", "unzip").put("paths", absolutePath).put("file", format).put("length", "" + file.length()).track("dqd_template")
            ThemeConfig.setTemplateFiles(allFilePaths)
            ThemeConfig.templateDir = format
        } catch (e2: Exception) {
            e2.printStackTrace()
            UmengAnalytics.TrackEventBuilder().put("action", "json_exception").put("exception", e2.message).track("dqd_template")
        } finally {
            AppServiceManager.setDownloadingTemplate(manager, null)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
