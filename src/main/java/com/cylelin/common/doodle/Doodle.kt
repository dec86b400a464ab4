/*
 * Loads remote images into ImageViews. load wraps the URL in a Request, and into downloads it on a
 * shared two-thread pool, then posts the decoded bitmap to the main looper. The view is held
 * weakly, so a view collected before the download ends gets nothing.
 */
package com.cylelin.common.doodle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Small image loader of the SDK: Doodle.load(url).into(imageView) downloads the image off the
 * main thread and sets it on the view.
 */
object Doodle {
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun load(url: String?): Request = Request(url)

    class Request(private val url: String?) {
        fun into(view: ImageView) {
            // A null or empty URL does nothing and leaves the view's current image.
            if (url.isNullOrEmpty()) return
            val ref = WeakReference(view)
            executor.execute {
                val bitmap = download(url)
                if (bitmap != null) {
                    mainHandler.post { ref.get()?.setImageBitmap(bitmap) }
                }
            }
        }

        private fun download(url: String): Bitmap? {
            var conn: HttpURLConnection? = null
            return try {
                conn = URL(url).openConnection() as HttpURLConnection
                // Connecting and reading each time out after 5000 ms. A timeout lands in the catch
                // and gives null, just like any other failure.
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                // A body that is not a decodable image also gives null, and into then leaves the
                // view unchanged.
                conn.inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            } finally {
                conn?.disconnect()
            }
        }
    }
}
