package com.ralvador.news.model

/**
 * success starts false and errCode starts at 0 until set.
 */
class VerifyCodeModel {
    @JvmField
    var errCode: Int = 0

    @JvmField
    var success: Boolean = false

    @JvmField
    var message: String? = null

    @JvmField
    var verify_token: String? = null

    /** Whether the server accepted the request (the code sent or verified). */
    fun isSuccess(): Boolean = success
}
