/*
 * Adds display, display-failure and dismissal events to the base listener.
 */
package com.cylelin.sdk.adapters

interface MPFeedAdapterListener : MPBaseAdapterListener {
    fun onAdDisplayed()
    fun onAdDisplayFailed()
    fun onAdDismissed()
}
