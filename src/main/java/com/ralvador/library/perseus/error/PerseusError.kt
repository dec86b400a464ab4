/*
 * Exception for the networking layer, with factories for wrapped failures and HTTP status errors.
 */
package com.ralvador.library.perseus.error

/**
 * ================================================
 * [PerseusError] 该类用于处理错误逻辑
 *
 * ================================================
 */
class PerseusError : Exception {
    constructor(code: Int, message: String?) : super(message)
    constructor(code: Int, message: String?, throwable: Throwable) : super(message, throwable)

    companion object Factory {
        fun createError(message: String?, throwable: Throwable): PerseusError {
            // Wrapped failures always use code -1.
            return PerseusError(-1, message, throwable)
        }

        /**
         * create a PerseusError when occurs http 404 or 5xx and more
         *
         * @return new PerseusError
         */
        fun createHttpError(code: Int): PerseusError {
            // The message is the same for every status code passed in.
            return PerseusError(code, "network error! http response code is 404 or 5xx!")
        }
    }
}
