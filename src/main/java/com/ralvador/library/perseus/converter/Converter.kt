package com.ralvador.library.perseus.converter

/**
 * Turns the bytes of a successful response into the body the listener gets.
 */
interface Converter<T> {
    @Throws(Throwable::class)
    fun convert(data: ByteArray, charset: String): T
}
