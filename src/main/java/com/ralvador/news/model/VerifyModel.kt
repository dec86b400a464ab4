/*
 * Generic response wrapper with a code, a message and a nullable payload of type T.
 */
package com.ralvador.news.model

class VerifyModel<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
