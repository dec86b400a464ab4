package com.ralvador.match.util

import android.content.Context
import com.opensource.svgaplayer.SVGAParser

/**
 * Keeps one SVGA parser for the whole app, made on first use from the application context.
 */
class SvgaParserHolder private constructor() {
    private var parser: SVGAParser? = null

    @Synchronized
    fun getParser(context: Context?): SVGAParser? {
        if (parser == null && context != null) {
            parser = SVGAParser(context.applicationContext)
        }
        return parser
    }

    companion object {
        @JvmStatic
        val instance: SvgaParserHolder by lazy { SvgaParserHolder() }
    }
}
