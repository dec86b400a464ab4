package com.ralvador.news.util

import android.os.Handler
import android.os.Looper
import com.ralvador.core.CoreApp
import com.ralvador.news.listener.LikeEffectListener
import okhttp3.Call
import okhttp3.Response
import java.io.File

/**
 * The like-effect file a comment list names: kept in the app's cache under its file name, fetched
 * once; the listener gets its path on the main thread.
 */
object LikeEffectUtils {

    private fun fileOf(url: String?): File? {
        val name = AppUtils.getFileNameFromUrl(url)
        if (name.isNullOrEmpty()) return null
        return File(File(CoreApp.appContext().cacheDir, "like_effects"), name)
    }

    @JvmStatic
    fun getCachedFile(url: String?): File? = fileOf(url)?.takeIf { it.isFile && it.length() > 0 }

    @JvmStatic
    fun download(url: String?, listener: LikeEffectListener?) {
        val file = fileOf(url) ?: return
        val part = File(file.path + ".part")
        DownloadManager2.downloadUrl(url, part.path, object : DownloadManager2.HttpCallback() {
            override fun onFailure(call: Call?, e: Exception?) {
            }

            override fun onComplete(call: Call?, response: Response?) {
                if (response?.isSuccessful == true && part.renameTo(file)) {
                    Handler(Looper.getMainLooper()).post { listener?.onLikeEffectCallBack(file.absolutePath) }
                }
            }
        })
    }
}
