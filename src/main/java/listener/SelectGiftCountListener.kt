package listener

/**
 * Told the gift count the user picked when the count window closes.
 */
interface SelectGiftCountListener {
    fun onCountSelected(count: String)
}
