// Stand-in for the number helpers the app reaches through com.danikula.videocache.ext (not in the published library): parse numbers with a fallback.
package com.danikula.videocache.ext

object e_2 {

    /** [value] as an Int; a null or unreadable value gives [defaultValue]. */
    @JvmStatic
    fun z(value: String?, defaultValue: Int): Int = value?.trim()?.toIntOrNull() ?: defaultValue
}
