/*
 * Native adapters also report display, display failure and dismissal here.
 */
package com.cylelin.sdk.adapters

interface MPNativeAdapterListener : MPBaseAdapterListener {
    fun onAdDisplayed()
    fun onAdDisplayFailed()
    fun onAdDismissed()
}
