package com.ralvador.library.perseus.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The body parsed as JSON into the type the token names.
 */
class GsonConverter<T>(private val type: Type) : Converter<T> {

    constructor(token: TypeToken<T>) : this(token.type)

    override fun convert(data: ByteArray, charset: String): T {
        return gson.fromJson(String(data, charset(charset)), type)
    }

    companion object {
        private val gson = Gson()
    }
}
