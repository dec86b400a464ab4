package com.ralvador.news.web.base

import com.ralvador.news.web.plugins.AppReserveInstallPlugin
import com.ralvador.news.web.plugins.CloseChatLotteryLivePlugin
import com.ralvador.news.web.plugins.H5PlayVideoPlugin
import com.ralvador.news.web.plugins.MatchFollowedPlugin
import com.ralvador.news.web.plugins.MatchPlayerScoreEventTrackingPlugin
import com.ralvador.news.web.plugins.OpenScannerPlugin
import com.ralvador.news.web.plugins.RunAdsPlugin
import com.ralvador.news.web.plugins.ShowPlayerScoreCommentPlugin
import com.ralvador.news.web.plugins.TouristLoginPlugin

/**
 * The plugins a screen gives its web page ([WebViewWrapper.setPluginFactory]): the default ones
 * every page may call, and the screen's own.
 */
class WebPluginFactory(
    private val webViewWrapper: WebViewWrapper?,
    private val pageInterface: IPageInterface?
) {
    val plugins = ArrayList<IWebviewPlugin>()

    fun addPlugin(plugin: IWebviewPlugin): WebPluginFactory {
        plugins.add(plugin)
        return this
    }

    /** The page's "close" call closes the dialog that shows it. */
    fun addClosePlugin(listener: CloseChatLotteryLivePlugin.CloseListener): WebPluginFactory {
        return addPlugin(CloseChatLotteryLivePlugin(webViewWrapper, pageInterface, listener))
    }

    /** Full-screen video, the scanner, the page's ad exposures, following a match, rating a player (and its tracking), reserving an app's download and the visitor sign-in. */
    fun addDefaultPlugins(): WebPluginFactory {
        addPlugin(H5PlayVideoPlugin(webViewWrapper, pageInterface))
        addPlugin(OpenScannerPlugin(webViewWrapper, pageInterface))
        // The QQ game page's calls (wanba_*: its sign-in, tips, opening and closing views).
        addPlugin(com.ralvador.news.web.plugins.LoadQQGamePlugin(webViewWrapper, pageInterface))
        addPlugin(RunAdsPlugin(webViewWrapper, pageInterface))
        addPlugin(MatchFollowedPlugin(webViewWrapper, pageInterface))
        addPlugin(ShowPlayerScoreCommentPlugin(webViewWrapper, pageInterface))
        addPlugin(MatchPlayerScoreEventTrackingPlugin(webViewWrapper, pageInterface))
        addPlugin(TouristLoginPlugin(webViewWrapper, pageInterface))
        addPlugin(com.ralvador.news.web.plugins.PreLoadVideoPlugin(webViewWrapper, pageInterface))
        if (webViewWrapper != null && pageInterface != null) {
            addPlugin(AppReserveInstallPlugin(webViewWrapper, pageInterface))
        }
        return this
    }
}
