package com.ralvador.library.perseus

import java.net.URLConnection
import okhttp3.MediaType

/**
 * Media types for request bodies and uploaded files.
 */
object MediaTypeUtils {

    /** Parses a media type string; a blank or malformed one gives null. */
    @JvmStatic
    fun parse(type: String?): MediaType? {
        if (type.isNullOrBlank()) return null
        return MediaType.parse(type)
    }

    @JvmStatic
    fun parseMediaType(type: String?): MediaType? = parse(type)

    /** Guesses the type from the file name's extension; unknown names are sent as octet-stream. */
    @JvmStatic
    fun guessMediaType(fileName: String?): MediaType? {
        val guessed = fileName?.let { URLConnection.getFileNameMap().getContentTypeFor(it.replace("#", "")) }
        return parse(guessed ?: "application/octet-stream")
    }
}
