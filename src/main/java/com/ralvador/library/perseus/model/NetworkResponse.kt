package com.ralvador.library.perseus.model

import okhttp3.Headers

/**
 * What a request returned: the HTTP status, headers and raw bytes, the converted body on success,
 * or the error that stopped it.
 */
class NetworkResponse<T> @JvmOverloads constructor(
    val statusCode: Int,
    val headers: Headers?,
    val data: ByteArray?,
    val body: T? = null,
    val error: Throwable? = null
) {

    val isSuccessful: Boolean
        get() = error == null && statusCode in 200..299

    fun body(): T? = body

    fun getResult(): T? = body

    fun bytes(): ByteArray? = data
}
