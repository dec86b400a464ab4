// Stand-in for the colour extension the app reaches through com.danikula.videocache.ext (not in the published library): parses a "#rrggbb" string.
package com.danikula.videocache.ext

/** This colour string parsed; a null or unreadable value gives black. */
fun String?.toColorIntOrBlack(): Int = ColorParser.parseColor(this)
