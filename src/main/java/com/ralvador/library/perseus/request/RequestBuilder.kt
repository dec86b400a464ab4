package com.ralvador.library.perseus.request

import com.ralvador.library.perseus.MediaTypeUtils
import java.io.File
import okhttp3.MediaType

/**
 * The request the client hands out; files added here are sent as multipart form parts.
 */
open class RequestBuilder(url: String, method: String) : Request(url, method) {

    @JvmOverloads
    fun addFile(key: String, file: File, fileName: String = file.name, contentType: MediaType? = MediaTypeUtils.guessMediaType(fileName)): RequestBuilder {
        params.putFileEntry(key, file, fileName, contentType)
        return this
    }
}
