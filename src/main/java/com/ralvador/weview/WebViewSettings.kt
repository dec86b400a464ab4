package com.ralvador.weview

import android.webkit.WebSettings

/**
 * The settings every web page of the app starts from.
 */
object WebViewSettings {

    @JvmStatic
    fun initSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }

    /** Whether pages should follow a changed look: a downloaded theme template is in use. */
    @JvmStatic
    fun getChangeTheme(): Boolean = com.ralvador.lib.ThemeConfig.isCustomTheme
}
