@file:JvmName("StringExtKt")

package com.ralvador.ext

import android.graphics.Color

/** The part of the text from start to end, clamped to the text; "" for no text. */
fun String?.safeSubstring(start: Int, end: Int): String {
    if (this == null) return ""
    val from = start.coerceIn(0, length)
    val to = end.coerceIn(from, length)
    return substring(from, to)
}

fun String?.substringBetween(start: Int, end: Int): String = safeSubstring(start, end)

fun String?.substringRange(start: Int, end: Int): String = safeSubstring(start, end)

fun String?.substringSafe(start: Int, end: Int): String = safeSubstring(start, end)

fun String?.sub(start: Int, end: Int): String = safeSubstring(start, end)

fun String?.subString(start: Int, end: Int): String = safeSubstring(start, end)

fun String?.subText(start: Int, end: Int): String = safeSubstring(start, end)

/** The part of the text from start to its end, clamped to the text; "" for no text. */
fun String?.substringFrom(start: Int): String = safeSubstring(start, this?.length ?: 0)

fun String?.subTextFrom(start: Int): String = substringFrom(start)

/** The text without its first count characters. */
fun String?.truncate(count: Int): String = substringFrom(count)

/** The number in the text, or 0 when it is not one. */
fun String?.toSafeLong(): Long = this?.trim()?.toLongOrNull() ?: 0L

/** An id already read as a number (MatchEntity.getMatch_id); null gives 0. */
fun Long?.toSafeLong(): Long = this ?: 0L

fun String?.parseLongValue(): Long = toSafeLong()

/** The colour of a "#rrggbb" text, or transparent when it is not one. */
fun parseColor(color: String?): Int =
    try {
        if (color.isNullOrEmpty()) Color.TRANSPARENT else Color.parseColor(color.trim())
    } catch (e: IllegalArgumentException) {
        Color.TRANSPARENT
    }
