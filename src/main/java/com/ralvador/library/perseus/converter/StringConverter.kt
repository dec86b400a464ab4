package com.ralvador.library.perseus.converter

/**
 * The body as text, decoded with the response charset.
 */
class StringConverter : Converter<String> {
    override fun convert(data: ByteArray, charset: String): String = String(data, charset(charset))
}
