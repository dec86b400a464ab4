/*
 * Plain holder for a response code, message and untyped data payload.
 */
package com.ralvador.news.model

class FeedbackModel {
    var code: Int = 0
    var message: String? = null
    var data: Any? = null
}
