package com.ralvador.library.perseus

import okhttp3.MediaType

/**
 * Helpers for decoding response bodies.
 */
object PerseusUtils {

    const val DEFAULT_CHARSET = "UTF-8"

    /** Charset name from the response content type, UTF-8 when it names none. */
    @JvmStatic
    fun getCharset(contentType: MediaType?): String {
        return contentType?.charset()?.name() ?: DEFAULT_CHARSET
    }
}
