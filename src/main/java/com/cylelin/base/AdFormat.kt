/*
 * Holds the SDK's ad format names and numbers. Kind pairs a display name with a numeric value,
 * three enums each name one format, and Codes maps a number back to a short name.
 */
package com.cylelin.base

/**
 * Ad formats of the SDK: display names for logs and the numeric codes reports carry.
 */
object AdFormat {
    class Descriptor(private val name: String) {
        fun displayName(): String = name
    }

    class Kind(name: String, val value: Int) {
        val descriptor = Descriptor(name)
    }

    val SPLASH = Kind("Splash", 1)
    val REWARDEDVIDEO = Kind("RewardedVideo", 4)

    /** Codes as reports carry them. */
    val nativeSplash = Kind("NativeSplash", 1)
    val rewarded = Kind("Rewarded", 4)

    enum class FeedFormat(private val n: String) {
        Feed("Feed");

        fun format(): String = n
    }

    enum class InterstitialFormat(private val n: String) {
        Interstitial("Interstitial");

        fun format(): String = n
    }

    enum class BannerFormat(private val n: String) {
        Banner("Banner");

        fun format(): String = n
    }

    val codes = Codes

    object Codes {
        /**
         * Values 1 to 6 have names, and any other value, such as 0 or 7, gives unknown. For
         * example, SPLASH's 1 gives splash and REWARDEDVIDEO's 4 gives rewarded.
         */
        fun codeOf(value: Int): String = when (value) {
            1 -> "splash"
            2 -> "feed"
            3 -> "interstitial"
            4 -> "rewarded"
            5 -> "banner"
            6 -> "native"
            else -> "unknown"
        }
    }
}
