/*
 * Splash adapters add display, display-failure and dismissal events; SplashAdManager forwards
 * them.
 */
package com.cylelin.sdk.adapters

interface MPSplashAdapterListener : MPBaseAdapterListener {
    fun onAdDisplayed()
    fun onAdDisplayFailed()
    fun onAdDismissed()
}
