package com.cylelin.sdk.adapters

import com.cylelin.ads.MPAdRequestStatus

/**
 * What an ad network adapter tells the ad manager about its ad.
 */
interface MPBaseAdapterListener {
    fun onLoadSuccess()
    fun onLoadFailed(status: MPAdRequestStatus)
    fun onAdImpression()
    fun onAdClicked()
}
