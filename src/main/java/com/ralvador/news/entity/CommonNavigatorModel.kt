/*
 * Groups a text size, a minimum scale, an indicator flag and normal and selected text colors for
 * light and dark variants as plain public fields, which one of two constructors sets.
 */
package com.ralvador.news.entity

import androidx.annotation.ColorInt

class CommonNavigatorModel {
    @JvmField
    var textColor = 0
    @JvmField
    var textSize = 0
    @JvmField
    var textSelectColor = 0
    @JvmField
    var textColor_dark = 0
    @JvmField
    var textSelectColor_dark = 0
    @JvmField
    var showIndicator = false
    @JvmField
    var minScale = 0f

    /**
     * Leaves all four color fields at 0, which as a ColorInt is fully transparent, so callers must
     * set them afterwards if they are used.
     */
    constructor(textSize: Int, minScale: Float, showIndicator: Boolean) {
        this.textSize = textSize
        this.showIndicator = showIndicator
        this.minScale = minScale
    }

    constructor(textSize: Int, minScale: Float, showIndicator: Boolean, @ColorInt textColor: Int, @ColorInt textSelectColor: Int, @ColorInt textColor_dark: Int, @ColorInt textSelectColor_dark: Int) {
        this.textSize = textSize
        this.showIndicator = showIndicator
        this.minScale = minScale
        this.textColor = textColor
        this.textSelectColor = textSelectColor
        this.textColor_dark = textColor_dark
        this.textSelectColor_dark = textSelectColor_dark
    }
}
