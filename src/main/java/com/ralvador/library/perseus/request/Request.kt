package com.ralvador.library.perseus.request

import android.os.Looper
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.converter.Converter
import com.ralvador.library.perseus.model.HttpParams
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import java.io.File

/**
 * One HTTP request: url, method, headers, parameters (files make it multipart), a tag to cancel it
 * by and the converter for its body. enqueue runs it on the client's threads, execute on the
 * calling thread (a call from the main thread is enqueued).
 */
open class Request(val url: String, val method: String) {

    val headers: MutableMap<String, String> = LinkedHashMap()
    val params = HttpParams()
    var tag: Any? = null
        private set
    var converter: Converter<*>? = null
        private set
    @Volatile
    var isCanceled = false
        private set
    @Volatile
    internal var call: okhttp3.Call? = null

    open fun headers(headers: Map<String, String>?): Request {
        headers?.let { this.headers.putAll(it) }
        return this
    }

    open fun header(key: String, value: String): Request {
        headers[key] = value
        return this
    }

    open fun tag(tag: Any?): Request {
        this.tag = tag
        return this
    }

    open fun param(key: String, value: String?): Request {
        if (value != null) params.putString(key, value)
        return this
    }

    open fun params(params: Map<String, String>?): Request = params(params, false)

    /** isReplace drops the parameters set before. */
    open fun params(params: Map<String, String>?, isReplace: Boolean): Request {
        this.params.putParams(params, isReplace)
        return this
    }

    fun setConverter(converter: Converter<*>): Request = converter(converter)

    /** Reads the answer with parser (a converter under its other name). */
    fun parser(parser: Converter<*>): Request = converter(parser)

    /** Sends the request, telling listener on the main thread. */
    @Suppress("UNCHECKED_CAST")
    fun listener(listener: ResponseListener<*>): Request {
        enqueue(listener as ResponseListener<Any?>)
        return this
    }

    open fun converter(converter: Converter<*>): Request {
        this.converter = converter
        return this
    }

    /** Runs the request on the client's threads; the listener is called on the main thread. */
    fun <T> enqueue(listener: ResponseListener<T>) {
        HttpClient.dispatcher().enqueue(this, listener)
    }

    /** Runs the request on the calling thread and calls the listener before returning; on the main thread it enqueues. */
    fun <T> execute(listener: ResponseListener<T>) {
        if (Looper.myLooper() == Looper.getMainLooper()) return enqueue(listener)
        HttpClient.dispatcher().execute(this, listener)
    }

    fun cancel() {
        isCanceled = true
        call?.cancel()
    }

    internal fun toOkHttpRequest(listener: ResponseListener<*>?): okhttp3.Request {
        val builder = okhttp3.Request.Builder()
        for ((key, value) in headers) {
            // Screens put headers they may not have (a page opened without a referer); those are left out.
            if (value != null) builder.header(key, value)
        }
        if (method == "GET" || method == "HEAD" || (method == "DELETE" && params.fileParams.isEmpty())) {
            val httpUrl = HttpUrl.get(url).newBuilder()
            for ((key, value) in params.stringParams) {
                httpUrl.addQueryParameter(key, value)
            }
            builder.url(httpUrl.build())
            builder.method(method, null)
        } else {
            builder.url(url)
            var body = requestBody()
            if (listener != null && params.fileParams.isNotEmpty()) {
                body = ProgressRequestBody(body, listener)
            }
            builder.method(method, body)
        }
        return builder.build()
    }

    private fun requestBody(): RequestBody {
        if (params.fileParams.isEmpty()) {
            val form = FormBody.Builder()
            for ((key, value) in params.stringParams) {
                form.add(key, value)
            }
            return form.build()
        }
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params.stringParams) {
            multipart.addFormDataPart(key, value)
        }
        for ((key, wrapper) in params.fileParams) {
            multipart.addFormDataPart(key, wrapper.fileName, RequestBody.create(wrapper.contentType, wrapper.file))
        }
        return multipart.build()
    }

    /** Reports the bytes written to the listener's onUploadProgress. */
    private class ProgressRequestBody(private val delegate: RequestBody, private val listener: ResponseListener<*>) : RequestBody() {

        override fun contentType(): MediaType? = delegate.contentType()

        override fun contentLength(): Long = delegate.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            val counting = object : ForwardingSink(sink) {
                var written = 0L
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    listener.onUploadProgress(if (total > 0) written.toFloat() / total else 0f, written, total)
                }
            }
            val buffered = Okio.buffer(counting as Sink)
            delegate.writeTo(buffered)
            buffered.flush()
        }
    }
}
