package com.ralvador.library.perseus

import com.ralvador.library.perseus.request.RequestBuilder
import com.ralvador.library.perseus.request.UploadRequest

/**
 * Entry point for building requests of the shared HttpClient.
 */
object RequestFactory {

    /** The shared HttpClient itself, for callers that write RequestFactory.Client. */
    @JvmField
    val Client: HttpClient.Companion = HttpClient.Companion

    /** For callers that write RequestFactory.requestBuilder.newRequest(url): a POST of its params. */
    @JvmField
    val requestBuilder: Builder = Builder

    object Builder {
        fun newRequest(url: String): RequestBuilder = HttpClient.post(url)
    }

    fun request(url: String): RequestBuilder = HttpClient.request(url)

    fun post(url: String): RequestBuilder = HttpClient.post(url)

    fun upload(url: String): UploadRequest = HttpClient.upload(url)

    fun load(url: String): RequestBuilder = HttpClient.load(url)

    fun cancel(tag: Any?) = HttpClient.cancel(tag)
}
