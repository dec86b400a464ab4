/*
 * Generic wrapper holding a response payload of type T with status fields.
 */
package com.ralvador.news.model

class CommonResponseModel<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
    var msg: String? = null
    var errCode: Int = 0
}
