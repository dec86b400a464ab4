package com.cylelin.base

/**
 * The ad network adapters built into the SDK: for each network (channel name), its start-up
 * adapter and its adapter per ad format.
 */
object AdapterRegistry {
    const val SDK = "sdk"
    const val SPLASH = "splash"
    const val FEED = "feed"
    const val INTERSTITIAL = "interstitial"
    const val REWARDED = "rewarded"
    const val NATIVE = "native"
    const val BANNER = "banner"

    private const val PKG = "com.cylelin.ads.adapters."

    private val adapters: Map<String, Map<String, String>> = mapOf(
        "Ubix" to mapOf(
            SDK to PKG + "UbixSDKAdapter",
            SPLASH to PKG + "UbixSplashAdapter",
            FEED to PKG + "UbixFeedAdapter",
            INTERSTITIAL to PKG + "UbixInterstitialAdapter",
            REWARDED to PKG + "UbixRewardedAdapter",
            NATIVE to PKG + "UbixNativeAdapter"
        ),
        "KS" to mapOf(
            SDK to PKG + "KSSDKAdapter",
            SPLASH to PKG + "KSSplashAdapter"
        ),
        "QM" to mapOf(
            FEED to PKG + "QMFeedAdapter"
        )
    )

    fun names(): Set<String> = adapters.keys

    /** Class name of the network's adapter for the format, matching the channel name case-insensitively. */
    fun classOf(channelName: String?, format: String): String? {
        if (channelName == null) return null
        return adapters.entries.firstOrNull { it.key.equals(channelName, ignoreCase = true) }?.value?.get(format)
    }
}
