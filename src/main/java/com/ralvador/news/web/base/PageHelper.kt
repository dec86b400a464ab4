package com.ralvador.news.web.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ralvador.news.AppPage

/**
 * The page a web view sits in, as its plugins see it; the web view moves to another page with
 * [setAppPage] (null once the page is gone).
 */
class PageHelper(private var appPage: AppPage?) : IPageInterface {

    fun setAppPage(page: AppPage?) {
        appPage = page
    }

    override fun getActivity(): Activity? = appPage?.activity

    override fun getContext(): Context? = appPage?.activity

    override fun startActivity(intent: Intent) {
        appPage?.startActivity(intent)
    }
}
