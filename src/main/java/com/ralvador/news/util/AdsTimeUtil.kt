package com.ralvador.news.util

/** Reads the numbers an ad's settings carry as text (animation length, frame rate). */
class AdsTimeUtil {

    /** The whole number the text holds ("3000", " 25 ", "2.5" gives 2); 0 when it holds none. */
    fun parseTime(text: String?): Int {
        val value = text?.trim()?.toDoubleOrNull() ?: return 0
        return value.toInt()
    }

    companion object {
        @JvmStatic
        val instance = AdsTimeUtil()
    }
}
