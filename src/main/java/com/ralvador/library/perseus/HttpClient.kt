/*
 * Keeps one lazily built OkHttpClient and one Dispatcher. Each builder shortcut in the companion
 * makes a RequestBuilder or an UploadRequest, and both request families reach OkHttp through the
 * dispatcher. A running request stays in a thread-safe set from the time it is sent until its
 * callback or a cancel, and cancel(tag) searches those sets. Callbacks from OkHttp threads are
 * posted to the main looper, and each posted action checks the cancel flag again, so a request
 * cancelled after its response arrived still gets no callback.
 */
package com.ralvador.library.perseus

import android.os.Handler
import android.os.Looper
import com.ralvador.library.perseus.callback.ResponseListener
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.perseus.converter.StringConverter
import com.ralvador.library.perseus.error.PerseusError
import com.ralvador.library.perseus.model.NetworkResponse
import com.ralvador.library.perseus.request.Request
import com.ralvador.library.perseus.request.RequestBuilder
import com.ralvador.library.perseus.request.UploadRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client over OkHttp. Builders: request/get (GET), post, upload, load (images);
 * the dispatcher runs them and cancels them by tag. Volley-style requests of the compat package
 * go through add(request, tag). Results are delivered on the main thread.
 */
class HttpClient private constructor() {

    /** Runs requests and keeps the running ones so that they can be cancelled by tag. */
    class Dispatcher internal constructor(private val client: OkHttpClient) {

        /**
         * Copy-on-write sets let cancel iterate and remove while OkHttp threads add and remove
         * requests at the same time, without a ConcurrentModificationException.
         */
        private val running = CopyOnWriteArraySet<Request>()
        private val runningCompat = CopyOnWriteArraySet<com.ralvador.library.perseus.compat.Request<*>>()
        private val mainHandler = Handler(Looper.getMainLooper())

        fun <T> enqueue(request: Request, listener: ResponseListener<T>) {
            // A converter set on the builder wins, and the listener's converter is only a
            // fallback.
            if (request.converter == null) listener.converter()?.let { request.converter(it) }
            val call = client.newCall(request.toOkHttpRequest(listener))
            request.call = call
            running.add(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    running.remove(request)
                    // A network failure has no HTTP status, so code -1 and a null body mark it.
                    val result = NetworkResponse<T>(-1, null, null, null, PerseusError.createError(e.message, e))
                    post(request) { listener.onError(result) }
                }

                override fun onResponse(call: Call, response: Response) {
                    running.remove(request)
                    // Reading and converting the body happen here on the OkHttp thread; only the
                    // delivery moves to the main thread.
                    val result = toNetworkResponse<T>(request, response)
                    post(request) { deliver(listener, result) }
                }
            })
        }

        /**
         * Blocks the calling thread and delivers the result on that same thread, not on the main
         * thread.
         */
        fun <T> execute(request: Request, listener: ResponseListener<T>) {
            if (request.converter == null) listener.converter()?.let { request.converter(it) }
            val call = client.newCall(request.toOkHttpRequest(listener))
            request.call = call
            running.add(request)
            val result = try {
                // use closes the response even if the conversion throws.
                call.execute().use { toNetworkResponse<T>(request, it) }
            } catch (e: IOException) {
                NetworkResponse<T>(-1, null, null, null, PerseusError.createError(e.message, e))
            } finally {
                // finally drops the request from the running set on success and failure alike.
                running.remove(request)
            }
            // A request cancelled while it was blocked gets no callback at all.
            if (!request.isCanceled) deliver(listener, result)
        }

        /** Cancels every running request whose tag equals the given one; cancelled ones call back nothing. */
        fun cancel(tag: Any?) {
            // A null tag cancels nothing, so untagged requests are never matched.
            if (tag == null) return
            for (request in running) {
                if (tag == request.tag) {
                    // Removing the request at once keeps a later cancel with the same tag from
                    // visiting it again.
                    request.cancel()
                    running.remove(request)
                }
            }
            for (request in runningCompat) {
                if (tag == request.tag) {
                    request.cancel()
                    runningCompat.remove(request)
                }
            }
        }

        fun <T> add(request: com.ralvador.library.perseus.compat.Request<T>, tag: Any?) {
            // A null tag leaves alone any tag already set on the request.
            if (tag != null) request.setTag(tag)
            val call = client.newCall(request.toOkHttpRequest())
            runningCompat.add(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runningCompat.remove(request)
                    // Timeouts get their own error class, so a listener can tell a slow server
                    // apart from other I/O failures.
                    val error = if (e is java.net.SocketTimeoutException) com.ralvador.library.perseus.compat.TimeoutError(e) else VolleyError(e)
                    postCompat(request) { request.deliverError(error) }
                }

                override fun onResponse(call: Call, response: Response) {
                    runningCompat.remove(request)
                    response.use {
                        // The body is read fully once, and an empty body becomes zero bytes rather
                        // than null.
                        val data = it.body()?.bytes() ?: ByteArray(0)
                        val raw = NetworkResponse<Any>(it.code(), it.headers(), data)
                        // A non-2xx answer becomes an error that carries the raw status and bytes,
                        // and it is never parsed.
                        if (!it.isSuccessful) {
                            val error = VolleyError(raw)
                            postCompat(request) { request.deliverError(error) }
                            return
                        }
                        try {
                            // Parsing runs on the OkHttp thread. Any exception, not only an I/O
                            // one, becomes a ParseError that holds the raw response.
                            val parsed = request.parseNetworkResponse(data, it, it.body()?.contentType())
                            postCompat(request) { request.deliverResponse(parsed) }
                        } catch (e: Throwable) {
                            val error = com.ralvador.library.perseus.compat.ParseError(raw, e)
                            postCompat(request) { request.deliverError(error) }
                        }
                    }
                }
            })
        }

        private fun <T> deliver(listener: ResponseListener<T>, result: NetworkResponse<T>) {
            // Success or failure is read from the result itself, so the same routing serves both
            // enqueue and execute.
            if (result.isSuccessful) listener.onResponse(result) else listener.onError(result)
        }

        private fun post(request: Request, action: () -> Unit) {
            // The cancel check runs when the action runs on the main thread, not when it is
            // posted, so it catches cancels made in between.
            mainHandler.post { if (!request.isCanceled) action() }
        }

        private fun postCompat(request: com.ralvador.library.perseus.compat.Request<*>, action: () -> Unit) {
            mainHandler.post { if (!request.isCanceled) action() }
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> toNetworkResponse(request: Request, response: Response): NetworkResponse<T> {
            val body = response.body()
            val data = body?.bytes() ?: ByteArray(0)
            if (!response.isSuccessful) {
                // A failed status skips conversion; the raw bytes stay available along with an
                // HTTP error built from the status code.
                return NetworkResponse(response.code(), response.headers(), data, null, PerseusError.createHttpError(response.code()))
            }
            return try {
                // Without any converter, the body is decoded as a string.
                val converter = request.converter ?: StringConverter()
                // If the converter throws, the catch below keeps the raw bytes and records the
                // error instead of a body.
                val converted = converter.convert(data, PerseusUtils.getCharset(body?.contentType())) as T
                NetworkResponse(response.code(), response.headers(), data, converted)
            } catch (e: Throwable) {
                NetworkResponse(response.code(), response.headers(), data, null, PerseusError.createError(e.message, e))
            }
        }
    }

    companion object {

        /**
         * Built on first use, with 15 s to connect and 30 s each to read and write.
         */
        private val okHttpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        /**
         * Also lazy, so the client is built only when the first request is dispatched.
         */
        private val dispatcher: Dispatcher by lazy { Dispatcher(okHttpClient) }

        /** The client itself, for callers that hold it as an object. */
        @JvmStatic
        val instance: Companion
            get() = this

        @JvmStatic
        fun dispatcher(): Dispatcher = dispatcher

        /**
         * request, get and url all build the same GET request.
         */
        @JvmStatic
        fun request(url: String): RequestBuilder = RequestBuilder(url, "GET")

        @JvmStatic
        fun get(url: String): RequestBuilder = RequestBuilder(url, "GET")

        @JvmStatic
        fun url(url: String): RequestBuilder = RequestBuilder(url, "GET")

        @JvmStatic
        fun post(url: String): RequestBuilder = RequestBuilder(url, "POST")

        @JvmStatic
        fun upload(url: String): UploadRequest = UploadRequest(url)

        /** A GET for an image; give it a BitmapConverter. */
        @JvmStatic
        fun load(url: String): RequestBuilder = RequestBuilder(url, "GET")

        /** Runs a Volley-style request under the given tag. */
        @JvmStatic
        fun <T> add(request: com.ralvador.library.perseus.compat.Request<T>, tag: Any?) = dispatcher.add(request, tag)

        /**
         * Reaches both request families, so one tag cancels builder requests and Volley-style ones
         * alike.
         */
        @JvmStatic
        fun cancel(tag: Any?) = dispatcher.cancel(tag)
    }
}
