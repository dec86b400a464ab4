package com.ralvador.news.web

import android.os.Bundle
import com.ralvador.core.CoreApp
import com.ralvador.core.service.AppWorker

/** Keeps a web resource for the pages: the app worker fetches it and records it (style sheets and scripts). */
object WebCacheHelper {

    @JvmStatic
    fun cacheUrl(url: String) {
        if (url.isEmpty()) return
        AppWorker.enqueueAction(CoreApp.appContext(), "ACTION_STORE_HTML_SOURCE", Bundle().apply { putString("url", url) })
    }
}
