package com.ralvador.news.model

/**
 * success starts false and errCode starts at 0 until set.
 */
class VerifyCodeModel {
    var errCode: Int = 0

    var success: Boolean = false

    var message: String? = null

    var verify_token: String? = null

}
