package com.ralvador.news.util

/**
 * The view events [ExposureHandler] passes on to its view, and the exposure it reports once the
 * view was shown long enough.
 */
interface ViewEventCallback {
    fun onExposure()
    fun onAttachedToWindow()
    fun onDetachedFromWindow()
    fun onVisibilityAggregated(isVisible: Boolean)
    fun onWindowFocusChanged(hasWindowFocus: Boolean)
}
