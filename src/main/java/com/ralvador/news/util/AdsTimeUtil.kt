package com.ralvador.news.util

/** Reads the numbers an ad's settings carry as text (animation length, frame rate). */
class AdsTimeUtil {

    /** The whole number the text holds ("3000", " 25 ", "2.5" gives 2); 0 when it holds none. */
    fun parseTime(text: String?): Int {
        val value = text?.trim()?.toDoubleOrNull() ?: return 0
        return value.toInt()
    }

    /** The milliseconds the text holds as a whole number, a span ("1800000") or a deadline; 0 when it holds none. */
    fun parseMillis(text: String?): Long {
        val value = text?.trim()?.toDoubleOrNull() ?: return 0L
        return value.toLong()
    }

    /** A typed chat message as it is sent: without its leading and trailing white space; null gives "". */
    fun sanitize(text: String?): String = text?.trim() ?: ""

    companion object {
        @JvmStatic
        val instance = AdsTimeUtil()

        /** The text without its leading and trailing white space; null stays null. */
        @JvmStatic
        fun trimmed(text: String?): String? = text?.trim()

        /** The user id the text holds ("42", " 42 "); 0 when it holds none. */
        @JvmStatic
        fun toUserId(text: String?): Long = text?.trim()?.toLongOrNull() ?: 0L

        /** The score the text holds ("7.5" gives 7.5); 0 when it holds none. */
        @JvmStatic
        fun parseScore(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0

        /** A count as it is shown: "02" and "2.0" give "2", "1.5" stays; text that holds no number gives "0". */
        @JvmStatic
        fun formatNumber(text: String?): String {
            val value = text?.trim()?.toDoubleOrNull() ?: return "0"
            return if (value == Math.floor(value) && !value.isInfinite()) value.toLong().toString() else value.toString()
        }
    }
}
