package callback

/**
 * Told whether the page behind a guide may slide (false lets it slide again).
 */
interface SlideCallback {
    fun forbidSlideCallback(forbid: Boolean)
}
