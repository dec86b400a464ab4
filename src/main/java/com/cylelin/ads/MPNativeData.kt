package com.cylelin.ads

import android.view.View

/**
 * Material of a self-rendered native ad. imageMode: 1 video, 2 one image, 3 image group.
 * clickType is "DOWNLOAD" for app downloads, else "EXTERNAL".
 */
class MPNativeData(
    val iconUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrls: List<String> = emptyList(),
    val platform: String? = null,
    val clickType: String? = null,
    val interactionCode: Int = 0,
    val imageMode: Int = 0,
    val isVideo: Boolean = false,
    val videoDuration: Int = 0,
    val appDownloadData: AppDownloadData? = null,
    val mediaView: View? = null,
    val ctaText: String? = null,
    val pictureWidth: Int = 0,
    val pictureHeight: Int = 0
) {
    fun getAdTitle(): String? = title
    fun getAdDescription(): String? = description
    fun getAdImages(): List<String> = imageUrls
    fun getAdSource(): String? = platform
    fun getAdOpenMode(): String? = clickType
    fun getAdPatternType(): Int = imageMode
}
