// Stand-in for the colour helpers the app reaches through com.danikula.videocache.ext (not in the published library): parse "#rrggbb"/"#aarrggbb" strings.
package com.danikula.videocache.ext

import android.graphics.Color

object ColorParser {

    /** Parses [color]; a null or unreadable value gives black. */
    @JvmStatic
    fun parseColor(color: String?): Int = parseColorOrDefault(color, "#000000")

    /** Parses [color]; a null or unreadable value gives [defaultColor]. */
    @JvmStatic
    fun parseColorOrDefault(color: String?, defaultColor: String): Int {
        return try {
            Color.parseColor(color?.trim())
        } catch (e: Exception) {
            Color.parseColor(defaultColor)
        }
    }
}
