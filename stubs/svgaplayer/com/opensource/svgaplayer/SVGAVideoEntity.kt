// Stand-in for SVGAVideoEntity of the SVGAPlayer-Android library (com.github.yyued), which no registry serves.
package com.opensource.svgaplayer

import java.net.URL

/** One loaded animation file: where it came from and its bytes. */
class SVGAVideoEntity(val source: URL, val data: ByteArray) {
    override fun toString(): String = "SVGAVideoEntity(source=$source, size=${data.size})"
}
