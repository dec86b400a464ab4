package com.ralvador.data.viewmodel

import com.google.gson.reflect.TypeToken
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.perseus.HttpClient as PerseusClient

/**
 * The data view models' GETs: a typed answer parsed with the token, or the body as text; both
 * answer on the main thread.
 */
object HttpClient {

    fun <T> get(url: String, token: TypeToken<T>, headers: Map<String, String>?,
                success: (T?) -> Unit, error: (VolleyError) -> Unit) {
        PerseusClient.add(GsonRequest(url, token, headers, { success(it) }, { error(it) }), null)
    }

    fun getString(url: String, headers: Map<String, String>?,
                  success: (String?) -> Unit, error: (VolleyError) -> Unit) {
        val request = StringRequest(url, { success(it) }, { error(it) })
        if (headers != null) request.setHeaders(headers)
        PerseusClient.add(request, null)
    }
}
