// Stand-in for the number helpers the app reaches through com.danikula.videocache.ext (not in the published library): parse numbers with a fallback.
package com.danikula.videocache.ext

object NumberHelper {

    /** [value] as an Int; a null or unreadable value gives [defaultValue]. */
    @JvmStatic
    fun toIntOrDefault(value: String?, defaultValue: Int): Int = value?.trim()?.toIntOrNull() ?: defaultValue

    /** [value] as an Int; a null or unreadable value gives 0. */
    @JvmStatic
    fun toIntOrZero(value: String?): Int = toIntOrDefault(value, 0)

    /** [value] as a Double; a null or unreadable value gives 0. */
    @JvmStatic
    fun toDoubleOrZero(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

    /** Shows the view, or takes it out of the layout (GONE). */
    @JvmStatic
    fun setVisibleOrGone(view: android.view.View?, visible: Boolean) {
        view?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }
}
