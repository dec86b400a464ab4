/*
 * Clears every cache layer in one call: the app cache, the image pipeline caches, the HTTP client
 * cache, and WebView cache, databases and cookies. It then posts a ClearCacheEvent on the
 * EventBus. A null Data is the only input that stops it; name is unused.
 */
package com.ralvador.news

import android.content.Context
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import androidx.work.Data
import com.ralvador.core.CacheUtils
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.tinker.CustomTinkerLike
import com.facebook.drawee.backends.pipeline.Fresco
import de.greenrobot.event.EventBus
import com.ralvador.news.service.AppService.ClearCacheEvent

object CacheClearWorker {

    fun clearAllCaches(context: Context?, name: String?, data: Data?) {
        if (data == null) return
        CacheUtils.clearCache(CoreApp.getAppContext())
        Fresco.getImagePipeline().clearCaches()
        // WebView must be built on the UI thread, so this step is posted to the main handler. It
        // may therefore finish after the ClearCacheEvent below has been posted.
        CustomTinkerLike.getMainHandler().post { clearWebViewData(context) }
        HttpRequestManager.getHttpClient().clearCache()
        EventBus.getDefault().post(ClearCacheEvent())
    }

    private fun clearWebViewData(context: Context?) {
        val app = CoreApp
        // A throwaway WebView exists only to call clearCache(true), which also removes the disk
        // cache files.
        WebView(app.getAppContext()).apply { clearCache(true) }
        app.getAppContext().deleteDatabase("webview.db")
        app.getAppContext().deleteDatabase("webviewCache.db")
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().removeAllCookie()
    }
}
