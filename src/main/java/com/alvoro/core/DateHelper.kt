package com.alvoro.core

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates and times of matches and articles for the Kotlin screens (UTC server times shown in
 * the phone's time zone, see [DateUtil]).
 */
object DateHelper {

    val instance: DateHelper
        @JvmName("instanceValue") get() = this

    val INSTANCE: DateHelper
        @JvmName("instanceObject") get() = this

    val Companion: DateHelper
        @JvmName("companionObject") get() = this

    @JvmStatic
    fun getInstance(): DateHelper = this

    /** How long ago a UTC time was ("刚刚", "N分钟前", ...). */
    @JvmStatic
    fun formatTime(utcTime: String?): String = DateUtil.formatTime(utcTime)

    /** A UTC time in the pattern of the phone's time zone. */
    @JvmStatic
    fun formatTime(utcTime: String?, pattern: String): String = DateFormatUtils.formatDate(utcTime, pattern)

    @JvmStatic
    fun formatDisplayTime(utcTime: String?): String = DateUtil.formatTime(utcTime)

    /** A UTC match start as "MM-dd HH:mm". */
    @JvmStatic
    fun formatPlayTime(utcTime: String?): String = DateFormatUtils.formatDate(utcTime, "MM-dd HH:mm")

    /** A UTC match start as "HH:mm". */
    @JvmStatic
    fun formatStartTime(utcTime: String?): String = DateFormatUtils.formatDate(utcTime, "HH:mm")

    /** A UTC match start as "HH:mm", or the default text when there is no time to show. */
    @JvmStatic
    fun formatStartTimeOrDefault(utcTime: String?, default: String): String =
        DateFormatUtils.formatMatchTime(utcTime, default)

    @JvmStatic
    fun formatStartPlay(utcTime: String?, default: String): String = DateFormatUtils.formatMatchTime(utcTime, default)

    /** A UTC match start as "MM-dd", or the default text when there is no time to show. */
    @JvmStatic
    fun formatStartDate(utcTime: String?, default: String): String =
        if (DateUtil.parseMillis(utcTime) < 0) default else DateFormatUtils.formatDate(utcTime, "MM-dd")

    @JvmStatic
    fun formatDate(utcTime: String?): String = DateUtil.formatDate(utcTime)

    @JvmStatic
    fun parseMillis(utcTime: String?): Long = DateUtil.parseMillis(utcTime)

    @JvmStatic
    fun formatDate(millis: Long): String = DateUtil.formatDate(millis)

    /** A local "yyyy-MM-dd" day as "今天", "昨天" or "MM月dd日". */
    @JvmStatic
    fun formatDate(context: Context?, day: String?): String {
        if (day.isNullOrEmpty()) return ""
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = try {
            format.parse(day)
        } catch (e: Exception) {
            null
        } ?: return day
        val today = format.format(Date())
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time
        return when (format.format(date)) {
            today -> "今天"
            format.format(yesterday) -> "昨天"
            else -> SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date)
        }
    }

    /** A time in seconds or milliseconds (number or text) as "HH:mm". */
    @JvmStatic
    fun formatTimestamp(timestamp: Any?): String {
        val value = when (timestamp) {
            is Number -> timestamp.toLong()
            is String -> timestamp.trim().toLongOrNull() ?: return ""
            else -> return ""
        }
        return DateUtil.formatTimestamp(value)
    }
}
