package com.ralvador.news.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alvoro.core.Logger2
import com.ralvador.core.CoreApp
import com.ralvador.news.listener.LikeEffectListener
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The like effects and agree icons a comment page names by address: each is downloaded once into
 * the app's cache (its file named by the address's md5) and read from there afterwards.
 */
object LikeEffectUtils {

    private const val TAG = "LikeEffectUtils"
    private val client by lazy { OkHttpClient() }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun fileOf(url: String): File =
        File(File(CoreApp.app().cacheDir, "like_effects"), HashUtils.md5(url))

    /** The downloaded file of the address, null while it is not on the device. */
    @JvmStatic
    fun getCachedFile(url: String?): File? {
        if (TextUtils.isEmpty(url)) return null
        val file = fileOf(url!!)
        return if (file.isFile && file.length() > 0) file else null
    }

    /** Downloads the address into the cache; the listener gets the file's path on the main thread. */
    @JvmStatic
    fun download(url: String?, listener: LikeEffectListener?) {
        if (TextUtils.isEmpty(url)) return
        val file = fileOf(url!!)
        Thread {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        Logger2.log(TAG, "download failed", url, response.code())
                        return@Thread
                    }
                    file.parentFile?.mkdirs()
                    val part = File(file.path + ".part")
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                    part.renameTo(file)
                }
                mainHandler.post { listener?.onLikeEffectCallBack(file.absolutePath) }
            } catch (e: Exception) {
                Logger2.log(TAG, "download failed", url, e.toString())
            }
        }.start()
    }
}
