/*
 * Wraps each call in a JsonRequest that decodes the body with the response's charset, then either
 * hands back the text or parses it with one shared Gson. add attaches the headers and any non-null
 * params, then passes the request to HttpClient under this object's tag, so a cancel by that tag
 * reaches every request made here.
 */
package com.ralvador.library.mvvm

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvador.library.perseus.HttpClient
import com.ralvador.library.perseus.PerseusUtils
import com.ralvador.library.perseus.compat.Listeners
import com.ralvador.library.perseus.compat.Request
import java.lang.reflect.Type
import okhttp3.MediaType

/**
 * The requests of one view model, all under one tag so that cancelAll stops them when the view
 * model is cleared. fetch/execute are GETs, send is a POST; bodies are JSON (parsed with Gson) or
 * text.
 */
class Request2(private val tag: String) {

    /**
     * The TypeToken's type can carry generics, such as a List of some model, which a plain Class
     * could not.
     */
    fun <T> fetch(url: String?, token: TypeToken<T>, headers: Map<String, String>?,
                  listener: Listeners.ResponseListener<T>, errorListener: Listeners.ErrorListener) {
        add(JsonRequest(Request.Method.GET, url, token.type, listener, errorListener), headers, null)
    }

    fun execute(url: String?, headers: Map<String, String>?,
                listener: Listeners.ResponseListener<String>, errorListener: Listeners.ErrorListener) {
        // Passing String's class makes parseNetworkResponse return the decoded text without
        // parsing it.
        add(JsonRequest(Request.Method.GET, url, String::class.java, listener, errorListener), headers, null)
    }

    fun send(url: String?, headers: Map<String, String>?,
             listener: Listeners.ResponseListener<String>, errorListener: Listeners.ErrorListener) {
        add(JsonRequest(Request.Method.POST, url, String::class.java, listener, errorListener), headers, null)
    }

    fun <T> send(url: String?, params: Map<String, String?>?, cls: Class<T>, headers: Map<String, String>?,
                 listener: Listeners.ResponseListener<T>, errorListener: Listeners.ErrorListener) {
        add(JsonRequest(Request.Method.POST, url, cls, listener, errorListener), headers, params)
    }

    fun cancelAll() {
        HttpClient.cancel(tag)
    }

    private fun <T> add(request: JsonRequest<T>, headers: Map<String, String>?, params: Map<String, String?>?) {
        request.setHeaders(headers)
        // Null values are dropped rather than sent: a map of a to "1" and b to null sends only a.
        params?.forEach { (key, value) -> if (value != null) request.params[key] = value }
        HttpClient.add(request, tag)
    }

    private class JsonRequest<T>(method: Int, url: String?, private val type: Type,
                                 private val listener: Listeners.ResponseListener<T>,
                                 errorListener: Listeners.ErrorListener) : Request<T>(method, url, errorListener) {

        @Suppress("UNCHECKED_CAST")
        override fun parseNetworkResponse(data: ByteArray, response: okhttp3.Response, contentType: MediaType?): T {
            // Decodes with the charset the response declares, so a body labelled ISO-8859-1 is not
            // read as UTF-8.
            val text = String(data, charset(PerseusUtils.getCharset(contentType)))
            // The unchecked cast holds because type is String only for the String overloads. A
            // Gson failure throws here, and HttpClient's add turns that into a ParseError.
            return if (type == String::class.java) text as T else gson.fromJson(text, type)
        }

        override fun deliverResponse(response: T) {
            listener.onResponse(response)
        }
    }

    companion object {
        /**
         * One Gson instance serves every request of every Request2.
         */
        private val gson = Gson()
    }
}
