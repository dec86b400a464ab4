/*
 * Interstitial adapters also report display, display failure and dismissal.
 */
package com.cylelin.sdk.adapters

interface MPInterstitialAdapterListener : MPBaseAdapterListener {
    fun onAdDisplayed()
    fun onAdDisplayFailed()
    fun onAdDismissed()
}
