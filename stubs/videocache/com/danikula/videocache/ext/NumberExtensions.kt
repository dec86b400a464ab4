// Stand-in for the number extensions the app reaches through com.danikula.videocache.ext (not in the published library): parse a string with a 0 fallback.
package com.danikula.videocache.ext

/** This string as an Int; an unreadable value gives 0. */
fun String?.toIntOrZero(): Int = NumberHelper.toIntOrZero(this)

/** This string as a Double; an unreadable value gives 0. */
fun String?.toDoubleOrZero(): Double = NumberHelper.toDoubleOrZero(this)
