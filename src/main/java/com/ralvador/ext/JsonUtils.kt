/*
 * Every getter goes through getJsonElement, so a missing key, a JSON null member and a null object
 * all lead to the same default. The number and boolean getters also fall back to the default when
 * Gson cannot convert the member.
 */
package com.ralvador.ext

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Reads members of a Gson JsonObject; a missing, null or unreadable member gives the default. */
object JsonUtils {

    @JvmStatic
    fun getJsonElement(obj: JsonObject?, key: String): JsonElement? {
        val element = obj?.get(key)
        // A JSON null member is treated as missing, so no caller ever receives a JsonNull.
        return if (element == null || element.isJsonNull) null else element
    }

    @JvmStatic
    @JvmOverloads
    fun getString(obj: JsonObject?, key: String, default: String? = null): String? {
        val element = getJsonElement(obj, key) ?: return default
        // Objects and arrays come back as their JSON text, for example {"a":1}, not as the
        // default.
        return if (element.isJsonPrimitive) element.asString else element.toString()
    }

    @JvmStatic
    fun optString(obj: JsonObject?, key: String): String = getString(obj, key, "") ?: ""

    @JvmStatic
    @JvmOverloads
    fun getInt(obj: JsonObject?, key: String, default: Int = 0): Int =
        try {
            // Gson throws for text such as "abc" or for an array, and the catch turns that into
            // the default.
            getJsonElement(obj, key)?.asInt ?: default
        } catch (e: RuntimeException) {
            default
        }

    @JvmStatic
    @JvmOverloads
    fun getLong(obj: JsonObject?, key: String, default: Long = 0L): Long =
        try {
            getJsonElement(obj, key)?.asLong ?: default
        } catch (e: RuntimeException) {
            default
        }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(obj: JsonObject?, key: String, default: Boolean = false): Boolean =
        try {
            getJsonElement(obj, key)?.asBoolean ?: default
        } catch (e: RuntimeException) {
            default
        }
}
