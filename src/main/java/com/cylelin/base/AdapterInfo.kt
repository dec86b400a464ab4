package com.cylelin.base

/** What an exposure report says about the ad: format, request, placement and ad source. */
data class AdapterInfo(
    val adInfo: String?,
    val requestId: String?,
    val isHbAd: Boolean,
    val placementId: String?,
    val tripartitePlatform: String?,
    val tripartitePlatformName: String?,
    val tripartitePlatformPlacementId: String?,
    val placementGroupId: String?,
    val placementGroupName: String?
)
