package com.ralvador.library.perseus.parser

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.ralvador.library.perseus.converter.Converter
import java.lang.reflect.Type

/**
 * The body parsed with fastjson into a TypeReference's type or a plain class.
 */
class JsonTypeReferenceParser<T> private constructor(private val type: Type) : Converter<T> {

    constructor(reference: TypeReference<T>) : this(reference.type)

    constructor(cls: Class<T>) : this(cls as Type)

    override fun convert(data: ByteArray, charset: String): T {
        return JSON.parseObject(String(data, charset(charset)), type)
    }
}
