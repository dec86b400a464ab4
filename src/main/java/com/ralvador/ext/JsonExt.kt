@file:JvmName("JsonExtKt")

package com.ralvador.ext

import com.google.gson.JsonObject

/** The member as text, or null when it is missing or null. */
fun JsonObject.getStringValue(key: String): String? = JsonUtils.getString(this, key)

fun JsonObject.optString(key: String): String = JsonUtils.optString(this, key)

fun getSafeString(obj: JsonObject?, key: String): String? = JsonUtils.getString(obj, key)

fun getSafeInt(obj: JsonObject?, key: String): Int? =
    if (JsonUtils.getJsonElement(obj, key) == null) null else JsonUtils.getInt(obj, key)

/** The member when it is an object, else null. */
fun getSafeObject(obj: JsonObject?, key: String): JsonObject? {
    val element = JsonUtils.getJsonElement(obj, key)
    return if (element != null && element.isJsonObject) element.asJsonObject else null
}
