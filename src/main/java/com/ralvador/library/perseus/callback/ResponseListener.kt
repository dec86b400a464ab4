package com.ralvador.library.perseus.callback

import com.ralvador.library.perseus.model.NetworkResponse

/**
 * Callbacks of a request started with enqueue or execute. onResponse and onError of an enqueued
 * request arrive on the main thread; onUploadProgress arrives on the uploading thread.
 */
open class ResponseListener<T> {

    open fun onResponse(response: NetworkResponse<T>) {
    }

    open fun onError(response: NetworkResponse<T>) {
    }

    open fun onUploadProgress(progress: Float, curSize: Long, totalSize: Long) {
    }

    /** The converter the answer is read with when the request names none (a string otherwise). */
    open fun converter(): com.ralvador.library.perseus.converter.Converter<T>? = null
}
