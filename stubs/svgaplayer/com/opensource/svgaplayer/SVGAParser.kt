// Stand-in for SVGAParser of the SVGAPlayer-Android library (com.github.yyued), which no registry serves.
package com.opensource.svgaplayer

import android.content.Context
import java.net.URL
import kotlin.concurrent.thread

class SVGAParser(context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    /** Loads the file behind the address on a worker thread and hands it to the callback. */
    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        thread(name = "SVGAParser") {
            val bytes = try {
                url.openStream().use { it.readBytes() }
            } catch (e: Exception) {
                null
            }
            if (bytes == null) callback.onError() else callback.onComplete(SVGAVideoEntity(url, bytes))
        }
    }
}
